package com.valdavel.basiclibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or later, through one handler that the screens (BaseActivity)
 * post through too, so that HandlerUtil removes what is still waiting from any of them.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ThreadUtils() {
    }

    /** Runs at once when called on the main thread, else posts. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
