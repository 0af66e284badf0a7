package com.valdavel.dit.utils;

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

    /** Hands the task (view updates of its callers) to the main thread. */
    public static void execute(Runnable task) {
        runOnUiThread(task);
    }
}
