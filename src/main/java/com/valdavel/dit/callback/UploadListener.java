package com.valdavel.dit.callback;

/** Told when an upload ends: the file's key and the storage's status code (200 done). */
public interface UploadListener {
    void onComplete(String key, int responseCode);
}
