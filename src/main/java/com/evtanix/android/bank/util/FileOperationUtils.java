package com.evtanix.android.bank.util;

import android.content.Context;
import android.util.Log;

import com.evtanix.android.bank.BankFinancingApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Files of the module: assets, plain files, and objects cached by a key in the app's cache folder. */
public final class FileOperationUtils {
    static final String CACHE_DIR = "ifund_data";

    private FileOperationUtils() {
    }

    /** Creates the file (and its folders) when it is missing; whether it exists afterwards. */
    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }

    /** The bytes of the file, or null when it can't be read. */
    public static byte[] getBuffer(String path) {
        try {
            return BitmapUtils.readStream(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getBufferFromAssets(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            return BitmapUtils.readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getStringFromAssets(Context context, String name) {
        byte[] buffer = getBufferFromAssets(context, name);
        return buffer == null ? null : new String(buffer, StandardCharsets.UTF_8);
    }

    public static boolean writeToFile(String path, String content, boolean append) {
        File file = new File(path);
        try {
            if (!createFile(file)) {
                return false;
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8);
            writer.write(content);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static File cacheFile(String key) {
        File dir = new File(BankFinancingApplication.getContext().getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        return new File(dir, MD5Util.getMD5String(key));
    }

    /** Keeps the (serializable) object under the key; whether it was kept. */
    public static boolean saveData(Object data, String key) {
        if (!(data instanceof Serializable)) {
            return false;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(key)));
            try {
                out.writeObject(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.e("FileOperationUtils", "saveData " + e.getMessage());
            return false;
        }
    }

    /** The object kept under the key, or null. */
    public static Object getData(String key) {
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
