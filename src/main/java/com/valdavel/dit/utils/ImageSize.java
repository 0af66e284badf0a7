package com.valdavel.dit.utils;

/** The size of the picture that was tapped, handed to the picture pager. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
