/*
 * Stand-in for the okhttplib download library (com.okhttplib, "OkHttpUtil"; an obfuscated build,
 * not served by any registry): the progress callback of a file download, under the short name
 * the album calls. b(status, current length, total length, done).
 */
package com.okhttplib.a;

public abstract class e {
    public abstract void b(int status, long currentLength, long totalLength, boolean done);
}
