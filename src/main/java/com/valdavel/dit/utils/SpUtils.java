package com.valdavel.dit.utils;

import android.content.Context;

import com.valdavel.dit.prefs.PreferenceUtils;

/** The host app's older helper over the one key-value store (dit.prefs.PreferenceUtils). */
public final class SpUtils {
    private SpUtils() {
    }

    /** The stored value read as the default's type; the default when there is none. */
    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtils.get(key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        PreferenceUtils.put(key, value);
    }
}
