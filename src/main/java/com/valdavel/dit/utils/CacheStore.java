package com.valdavel.dit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept on the device for a while: each value with the time it runs out. */
public final class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /** Keeps value under key for the given seconds. */
    public void putString(String key, String value, int seconds) {
        prefs.edit().putString(key, value)
                .putLong(key + "#until", System.currentTimeMillis() + seconds * 1000L).apply();
    }

    /** The value, or null when none was kept or its time has run out. */
    public String getString(String key) {
        if (System.currentTimeMillis() > prefs.getLong(key + "#until", 0)) {
            return null;
        }
        return prefs.getString(key, null);
    }
}
