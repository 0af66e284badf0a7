package com.valdavel.dit.utils;

import com.valdavel.dit.prefs.PreferenceUtils;

/** Whether the home page hides the privilege pager, a setting in the store. */
public final class PhoneUtils {
    static final String KEY = "hide_privileges";

    private PhoneUtils() {
    }

    public static boolean shouldHidePrivileges() {
        return PreferenceUtils.getBoolean(KEY);
    }
}
