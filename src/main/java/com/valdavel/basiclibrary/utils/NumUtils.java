package com.valdavel.basiclibrary.utils;

/**
 * Whether a text is a number (an integer or a decimal, with an optional sign).
 */
public final class NumUtils {
    private NumUtils() {
    }

    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
