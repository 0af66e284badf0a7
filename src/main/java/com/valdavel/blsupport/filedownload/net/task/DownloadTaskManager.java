package com.valdavel.blsupport.filedownload.net.task;

import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;
import com.valdavel.blsupport.filedownload.net.model.GameDownLoadState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks of the app, by their package path; update records a task's latest state.
 */
public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void update(DownloadInfo info) {
        tasks.put(info.getResolvedPath(), info);
    }

    public DownloadInfo get(String resolvedPath) {
        return resolvedPath == null ? null : tasks.get(resolvedPath);
    }

    public List<DownloadInfo> getTasks(GameDownLoadState state) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : tasks.values()) {
            if (info.getState() == state) {
                list.add(info);
            }
        }
        return list;
    }
}
