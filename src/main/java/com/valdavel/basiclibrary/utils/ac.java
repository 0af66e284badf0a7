package com.valdavel.basiclibrary.utils;

/**
 * LogUtils under its short name: c logs a debug line, e an error under a tag.
 */
public final class ac {
    private ac() {
    }

    public static void c(String msg) {
        LogUtils.d(msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
