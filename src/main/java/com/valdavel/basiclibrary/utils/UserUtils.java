package com.valdavel.basiclibrary.utils;

/**
 * The logged-in user's id, from the session in the app's key-value store ("" when none).
 */
public final class UserUtils {
    private UserUtils() {
    }

    public static String getUserId() {
        return SpUtils.getUserId();
    }
}
