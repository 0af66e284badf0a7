/*
 * Stand-in for the okhttplib download library (com.okhttplib; not served): a file to download,
 * its folder, its name and its progress callback.
 */
package com.okhttplib.bean;

import com.okhttplib.callback.ProgressCallback;

public class DownloadFileInfo {
    public final String url;
    public final String saveDir;
    public final String fileName;
    public final ProgressCallback callback;

    public DownloadFileInfo(String url, String saveDir, String fileName, ProgressCallback callback) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.callback = callback;
    }
}
