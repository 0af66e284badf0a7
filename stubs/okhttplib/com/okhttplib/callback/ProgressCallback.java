/*
 * Stand-in for the okhttplib download library (com.okhttplib, "OkHttpUtil"; not served by any
 * registry): the progress callback of a file download. onProgressMain(percent, bytes written,
 * content length, done); this stand-in calls it on its download thread.
 */
package com.okhttplib.callback;

public abstract class ProgressCallback {
    public abstract void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done);
}
