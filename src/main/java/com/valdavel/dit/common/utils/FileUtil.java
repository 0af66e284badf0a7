package com.valdavel.dit.common.utils;

import java.io.File;

/** File helpers. */
public final class FileUtil {
    /** What a path names: a file of the device. */
    public enum SrcType {
        FILE
    }

    private FileUtil() {
    }

    /** The file a path of that kind names. */
    public static File getFile(SrcType type, String path) {
        return new File(path);
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
