package com.valdavel.basiclibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder: the external one when there is one, else the internal one.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
