package com.valdavel.basiclibrary.utils;

/**
 * Text checks (PageUtils under the name that some files use).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return PageUtils.isEmpty(text);
    }
}
