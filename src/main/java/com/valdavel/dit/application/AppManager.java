package com.valdavel.dit.application;

import android.app.Activity;
import android.content.Context;

import com.valdavel.dit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The stack of open screens, in the order they were opened. */
public final class AppManager {
    public static final ArrayList<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static void enterActivity(Activity activity) {
        activities.add(activity);
    }

    public static void exitActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The host screen opened last, or null when none is open or the last is another module's. */
    public static BaseActivity getLastActivity() {
        Activity last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        return last instanceof BaseActivity ? (BaseActivity) last : null;
    }

    /** The screen opened last, else the application. */
    public static Context getCurrentContext() {
        Activity last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        return last != null ? last : LNApplication.getAppContext();
    }

    /** Closes every open screen. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
