package unnamed;

import android.content.Context;
import android.os.Environment;

import com.evtanix.android.bank.BankFinancingApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Files of the module: text files, cached downloads (under the cache folder) and the download folder. */
public final class FileUtils {
    static final String DOWNLOAD_DIR = "download";

    private FileUtils() {
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text (creating the folders); whether it was written. */
    public static boolean writeFile(File file, String content) {
        return write(file, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }

    static boolean write(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Keeps the bytes under the name in the app's cache folder. */
    public static boolean saveFile(Context context, String name, byte[] data) {
        return write(new File(context.getCacheDir(), name), data);
    }

    public static boolean saveFile(String name, byte[] data) {
        return saveFile(BankFinancingApplication.getContext(), name, data);
    }

    /** The stream of a file kept by saveFile, or null. */
    public static InputStream openFile(String name) {
        File file = new File(BankFinancingApplication.getContext().getCacheDir(), name);
        try {
            return file.exists() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Where downloads (upgrade packages, reports) go: the external download folder, else the cache. */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), DOWNLOAD_DIR);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
