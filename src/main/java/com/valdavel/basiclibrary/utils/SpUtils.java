package com.valdavel.basiclibrary.utils;

/**
 * The session's user id and token in the app's key-value store (PreferenceUtils).
 */
public final class SpUtils {
    private SpUtils() {
    }

    public static void put(String key, String value) {
        PreferenceUtils.put(key, value);
    }

    public static void setUserId(String userId) {
        put(PreferenceUtils.KEY_USER_ID, userId);
    }

    public static String getUserId() {
        return PreferenceUtils.getString(PreferenceUtils.KEY_USER_ID);
    }

    public static void setToken(String token) {
        put(PreferenceUtils.KEY_TOKEN, token);
    }

    public static String getToken() {
        return PreferenceUtils.getString(PreferenceUtils.KEY_TOKEN);
    }
}
