package com.valdavel.basiclibrary.app;

import android.app.Activity;
import android.content.Context;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * The context to show things in: the top screen when one is open, else the app context.
 */
public final class AppManager {
    private AppManager() {
    }

    public static Context getCurrentContext() {
        Activity top = AppActivityTracker.getCurrentActivity();
        return top != null && !top.isFinishing() ? top : BaseApplication.getAppContext();
    }
}
