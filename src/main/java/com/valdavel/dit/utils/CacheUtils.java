package com.valdavel.dit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/** Objects that the pages keep in the app's cache folder, one file a key. */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** The object stored under the key, or null when there is none or it can't be read. */
    public static Object getObject(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
