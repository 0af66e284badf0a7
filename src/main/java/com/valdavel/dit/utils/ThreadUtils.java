package com.valdavel.dit.utils;

import com.valdavel.dit.application.ThreadManager;

/** The host app's name for basiclibrary's ThreadUtils (one main-thread handler), with its own short names. */
public class ThreadUtils extends com.valdavel.basiclibrary.utils.ThreadUtils {
    protected ThreadUtils() {
    }

    public static void post(Runnable task) {
        postDelayed(task, 0);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnUi(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnUiThread(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runOnUiDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /** Runs the task on the app's worker threads. */
    public static void execute(Runnable task) {
        ThreadManager.execute(task);
    }
}
