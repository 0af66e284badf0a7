package com.valdavel.dit.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** The host app's log: debug lines and pretty-printed JSON replies under one tag. */
public final class LogUtils {
    private static final String TAG = "dit";

    private LogUtils() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs a label and a value on one line. */
    public static void debug(String label, Object value) {
        Log.d(TAG, label + value);
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    /** Logs a line under its own tag. */
    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void printJson(String json) {
        json(json);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /** Logs a line under its own tag. */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs a JSON text indented; text that is no JSON is logged as it is. */
    public static void json(String json) {
        if (json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (Exception e) {
            // Not JSON: logged as it is.
        }
        Log.d(TAG, text);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printError(String msg) {
        error(msg);
    }
}
