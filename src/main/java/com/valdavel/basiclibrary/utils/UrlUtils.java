package com.valdavel.basiclibrary.utils;

/**
 * URLs of the server's image paths (AmountFormatter2.getImageUrl under the name that some files use).
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String getImageUrl(String path) {
        return AmountFormatter2.getImageUrl(path);
    }

    public static String formatUrl(String path) {
        return AmountFormatter2.getImageUrl(path);
    }
}
