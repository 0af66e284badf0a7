package com.valdavel.basiclibrary.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app saves images for the user: a folder in the shared pictures, made when missing.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** A new file path in the folder, named after the current time. */
    public static String getImageSavePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "valdavel");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".png").getPath();
    }
}
