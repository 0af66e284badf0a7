package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the player's downloaded audio lives (a "player" folder of the app's files; each file named
 * by the MD5 of its url), and what the download list hears about one download.
 */
public final class DownloadFileManager {
    static final String DIR = "player";

    private DownloadFileManager() {
    }

    /** What a screen hears about one download: bytes so far of the total, start, failure, status. */
    public interface DownloadListener {
        void onProgress(long process, long total);

        void onStart();

        void onFailed();

        /** The item's status (DataPreloader.STATUS_*), such as 1 when it is complete. */
        void onStatusChanged(int status);
    }

    public static File getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    public static File getDownloadFile(Context context, String name) {
        return new File(getDownloadDir(context), name);
    }
}
