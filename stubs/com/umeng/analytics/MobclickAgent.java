/*
 * Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): page starts and ends and
 * screen resumes and pauses are logged, nothing is sent. The members carry the SDK's names.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "analytics";

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    /** An event of the screen, by its id. */
    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
