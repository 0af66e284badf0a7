package com.valdavel.dit.utils;

import com.valdavel.dit.prefs.PreferenceUtils;

/** The logged-in user's name as the login stored it. */
public final class UserUtils {
    private UserUtils() {
    }

    public static String getName() {
        return PreferenceUtils.getString("username");
    }
}
