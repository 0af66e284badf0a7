package com.valdavel.dit.callback;

/** Told how an upload ended: the stored file's key and the upload's HTTP status (200 when it is stored). */
public interface UploadCallback {
    void onResult(String key, int status);
}
