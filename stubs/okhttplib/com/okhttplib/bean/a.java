/*
 * Stand-in for the okhttplib download library (com.okhttplib; obfuscated build, not served): a
 * file to download, its folder, its name and its progress callback.
 */
package com.okhttplib.bean;

public class a {
    public final String url;
    public final String saveDir;
    public final String fileName;
    public final com.okhttplib.a.e callback;

    public a(String url, String saveDir, String fileName, com.okhttplib.a.e callback) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.callback = callback;
    }
}
