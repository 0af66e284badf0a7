package com.valdavel.dit.utils;

/** Keeps the characters a name may have: letters (Chinese too), digits, "_" and "-". */
public final class InputFilterUtils {
    private InputFilterUtils() {
    }

    public static String filter(String text) {
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5_\\-]", "");
    }
}
