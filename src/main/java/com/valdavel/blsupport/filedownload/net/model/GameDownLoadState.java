package com.valdavel.blsupport.filedownload.net.model;

/**
 * The state of a game package download.
 */
public enum GameDownLoadState {
    INIT, PENDING, DOWNLOADING, PAUSE, FAILED, DOWNLOADED, CANCEL
}
