package com.valdavel.dit.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The stack of open screens, in the order they were opened. */
public final class AppManager {
    public static final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static void enterActivity(Activity activity) {
        activities.add(activity);
    }

    public static void exitActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The screen opened last, or null when none is open. */
    public static Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The screen opened last, else the application. */
    public static Context getCurrentContext() {
        Activity last = getLastActivity();
        return last != null ? last : LNApplication.getAppContext();
    }

    /** Closes every open screen. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
