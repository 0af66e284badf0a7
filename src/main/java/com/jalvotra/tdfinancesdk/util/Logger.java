package com.jalvotra.tdfinancesdk.util;

import android.util.Log;

/** The SDK's log. */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
