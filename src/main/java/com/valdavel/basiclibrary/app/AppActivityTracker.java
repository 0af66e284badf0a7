package com.valdavel.basiclibrary.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens in the order they were created, from the Application's lifecycle
 * callbacks, so code without a screen at hand can reach the one on top.
 */
public final class AppActivityTracker {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Activity resumed;

    private AppActivityTracker() {
    }

    /** The callbacks to register on the Application being created; the tracking starts empty. */
    public static Application.ActivityLifecycleCallbacks callbacks() {
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        resumed = null;
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                    ACTIVITIES.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
                if (resumed == activity) {
                    resumed = null;
                }
            }
        };
    }

    /** The last created screen that is still open, or null. */
    public static Activity getCurrentActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
        }
    }

    /** The top screen when it is an AppCompatActivity, else null. */
    public static AppCompatActivity getTopActivity() {
        Activity top = resumed != null && !resumed.isFinishing() ? resumed : getCurrentActivity();
        return top instanceof AppCompatActivity ? (AppCompatActivity) top : null;
    }

    public static List<Activity> getActivities() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }
}
