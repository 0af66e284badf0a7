package com.valdavel.dit.utils;

import com.valdavel.dit.prefs.PreferenceUtils;

/** The simple mode of the app (fewer entries, no server config of the mine page), a setting in the store. */
public final class SimpleModeHelper {
    static final String KEY = "simple_mode";

    private SimpleModeHelper() {
    }

    public static boolean isSimpleMode() {
        return PreferenceUtils.getBoolean(KEY);
    }
}
