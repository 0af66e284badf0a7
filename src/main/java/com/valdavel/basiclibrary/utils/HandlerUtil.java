package com.valdavel.basiclibrary.utils;

/**
 * Removes main-thread work that ThreadUtils posted and that hasn't run yet.
 */
public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static void removeCallbacks(Runnable task) {
        ThreadUtils.removeCallbacks(task);
    }

    public static void removeTask(Runnable task) {
        removeCallbacks(task);
    }
}
