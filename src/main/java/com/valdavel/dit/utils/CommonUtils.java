package com.valdavel.dit.utils;

import com.valdavel.dit.prefs.PreferenceUtils;

/** Whether the home page hides the finance card module, a setting in the store. */
public final class CommonUtils {
    static final String KEY = "hide_card";

    private CommonUtils() {
    }

    public static boolean shouldHideCard() {
        return PreferenceUtils.getBoolean(KEY);
    }
}
