package com.valdavel.dit.utils;

import com.valdavel.dit.prefs.PreferenceUtils;

/** The gift popup's "don't remind me" choice, kept in the store. */
public final class NoRemindUtils {
    static final String KEY = "gift_no_remind";

    private NoRemindUtils() {
    }

    public static void saveNoRemind() {
        PreferenceUtils.put(KEY, true);
    }
}
