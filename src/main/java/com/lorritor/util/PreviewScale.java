package com.lorritor.util;

/** The camera preview's size. */
public class PreviewScale {
    public int width;
    public int height;

    public PreviewScale(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
