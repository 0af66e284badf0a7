package com.valdavel.dit.utils;

import android.text.TextUtils;

import java.io.File;

/** Picture files of the chat. */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /**
     * The file to upload for a picture: the file in dir (when given) named like the picture, else
     * the picture's own path ("file://" taken off).
     */
    public static String getUploadPath(String dir, String uri) {
        String path = uri != null && uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        if (TextUtils.isEmpty(dir) || path == null) {
            return path;
        }
        return new File(dir, new File(path).getName()).getAbsolutePath();
    }
}
