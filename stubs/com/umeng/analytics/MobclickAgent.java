/*
 * Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): page starts and ends and
 * screen resumes and pauses are logged, nothing is sent. The members keep the short names the code
 * calls: a(page) and b(page) start and end a page, b(context) and a(context) resume and pause.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "analytics";

    private MobclickAgent() {
    }

    public static void a(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void b(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void a(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void b(Context context) {
        Log.d(TAG, "resume " + context);
    }

    /** An event of the screen, by its id. */
    public static void c(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
