package com.lorritor.util;

import android.util.Log;

/** The SDK's debug log. */
public class DebugLog {
    static final String TAG = "SuperSdk";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
