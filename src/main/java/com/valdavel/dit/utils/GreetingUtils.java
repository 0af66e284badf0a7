package com.valdavel.dit.utils;

import android.text.TextUtils;

import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;

/** The steward's greeting on the home page: the server's greeting of the hour, kept in the store. */
public final class GreetingUtils {
    static final String KEY = "greetings";

    private GreetingUtils() {
    }

    public static void saveGreetings(String greeting) {
        PreferenceUtils.put(KEY, greeting);
    }

    /** The saved greeting, or the default one before the server has sent any. */
    public static String getGreeting() {
        String greeting = PreferenceUtils.getString(KEY);
        return TextUtils.isEmpty(greeting) ? getDefaultGreeting() : greeting;
    }

    public static String getDefaultGreeting() {
        return ImageUrlUtils.getContext().getString(R.string.steward_default_greeting);
    }
}
