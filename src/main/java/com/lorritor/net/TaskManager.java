package com.lorritor.net;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The SDK's running background tasks, so that the screen they answer to cancels them when it closes. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    /**
     * Cancels the tasks when their screen closes. A step taken off a screen that stays (the name
     * confirmation, whose answer leads to the next step) leaves them running.
     */
    public synchronized void cancelAll(Activity screen) {
        if (screen != null && !screen.isFinishing()) {
            return;
        }
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
