package com.valdavel.basiclibrary.utils;

/**
 * Reads the app's key-value store (PreferenceUtils under the name that some files use).
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static String getString(String key) {
        return PreferenceUtils.getString(key);
    }
}
