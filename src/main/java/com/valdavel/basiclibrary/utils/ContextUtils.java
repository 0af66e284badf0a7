package com.valdavel.basiclibrary.utils;

import android.content.Context;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * The app context for code that runs before or without the libraries' Application: a screen
 * hands its context over with prepare.
 */
public final class ContextUtils {
    private static Context appContext;

    private ContextUtils() {
    }

    public static void prepare(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : BaseApplication.getAppContext();
    }
}
