package com.lorritor.net;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The SDK's running background tasks, so a closing screen can cancel them all. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    public synchronized void cancelAll() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
