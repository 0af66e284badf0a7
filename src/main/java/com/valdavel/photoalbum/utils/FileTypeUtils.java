package com.valdavel.photoalbum.utils;

import java.util.Locale;

/**
 * The kind of a media file, from its name.
 */
public final class FileTypeUtils {
    private static final String[] VIDEO = {".mp4", ".3gp", ".mov", ".mkv", ".avi", ".webm", ".m4v", ".ts", ".flv", ".wmv"};
    private static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic"};

    private FileTypeUtils() {
    }

    public static boolean isVideo(String path) {
        return endsWith(path, VIDEO);
    }

    public static boolean isImage(String path) {
        return endsWith(path, IMAGE);
    }

    public static boolean isGif(String path) {
        return endsWith(path, new String[]{".gif"});
    }

    private static boolean endsWith(String path, String[] suffixes) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
