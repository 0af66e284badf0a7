package com.valdavel.dit.callback;

/** Told how far an upload is: the key and the share sent (0 to 1). */
public interface UploadProgressListener {
    void onProgress(String key, double percent);
}
