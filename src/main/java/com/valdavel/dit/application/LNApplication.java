package com.valdavel.dit.application;

import android.content.Context;

import com.valdavel.basiclibrary.base.AppApplication;

/**
 * The host app's Application (newer files called it MainApplication; they are pointed here).
 */
public class LNApplication extends AppApplication {
    private static LNApplication instance;
    /** The membership number of the logged-in user, set at login. */
    public static String membershipNo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LNApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
