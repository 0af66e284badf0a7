package com.valdavel.basiclibrary.utils;

/**
 * Reads the app's key-value store (PreferenceUtils under the name that some files use).
 */
public final class SpHelper {
    private SpHelper() {
    }

    public static boolean getBoolean(String key) {
        return PreferenceUtils.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceUtils.getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        return PreferenceUtils.getInt(key);
    }

    public static String getString(String key) {
        return PreferenceUtils.getString(key);
    }
}
