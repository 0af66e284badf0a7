/*
 * Each logging method takes a message and has an empty body, so calls have no effect; TAG and
 * DEBUG are constants.
 */
package com.brirera.acsqzc.banner.util;

public class LogUtils {
    public static final String TAG = "banner_log";
    public static final boolean DEBUG = false;

    public static void e(String log) {
    }

    public static void d(String log) {
    }

    public static void v(String log) {
    }

    public static void i(String log) {
    }

    public static void w(String log) {
    }

}
