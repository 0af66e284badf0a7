package com.valdavel.dit.utils;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.NumberUtils;
import com.valdavel.dit.prefs.PreferenceUtils;

/** The session's start: the libraries learn the logged-in user's id at login. */
public final class SessionUtils {
    private SessionUtils() {
    }

    public static void onLogin() {
        BaseApplication.userId = NumberUtils.parse(PreferenceUtils.getUserId());
    }
}
