package com.valdavel.dit.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's worker threads for work off the main thread (store writes, logout clean-up). */
public final class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
