package com.valdavel.blsupport.filedownload.net.listener;

import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;

/**
 * Told when a download changes state and as its bytes arrive.
 */
public interface DownloadStateListener {
    void onStateChanged(DownloadInfo info);

    void onProgress(DownloadInfo info);
}
