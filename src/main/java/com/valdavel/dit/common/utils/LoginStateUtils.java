package com.valdavel.dit.common.utils;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

/** Whether a login is in progress or done (the login screen clears it when it opens). */
public final class LoginStateUtils {
    static final String KEY = "login_state";

    private LoginStateUtils() {
    }

    public static void setLoginState(boolean loggedIn) {
        ConfigCenter.getInstance().put(new ConfigBean(KEY, loggedIn));
    }

    public static boolean getLoginState() {
        return ConfigCenter.getInstance().get(KEY).getBoolean();
    }
}
