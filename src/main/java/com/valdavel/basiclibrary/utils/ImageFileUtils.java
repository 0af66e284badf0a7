package com.valdavel.basiclibrary.utils;

/**
 * A new path for an image that the app saves (PathUtils under the name that some files use).
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    public static String createImagePath() {
        return PathUtils.getImageSavePath();
    }
}
