package com.valdavel.blsupport.filedownload.net;

import android.content.Context;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Where a game's package is downloaded: the package (target), the bytes while they arrive (temp)
 * and the progress record (meta: the total length and the segment count, then one record a
 * segment: index, start, end and the bytes it has).
 */
public final class DownloadPathUtils {
    static final int HEADER_SIZE = 16;
    static final int RECORD_SIZE = 28;
    private static final int DOWNLOADED_OFFSET = 20;

    private DownloadPathUtils() {
    }

    private static File dir() {
        Context context = BaseApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "games");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getTargetPath(NCGGameInfo game) {
        return new File(dir(), game.a() + "_" + game.e() + ".apk").getPath();
    }

    public static String getTempPath(NCGGameInfo game) {
        return getTargetPath(game) + ".tmp";
    }

    public static String getMetaPath(NCGGameInfo game) {
        return getTargetPath(game) + ".meta";
    }

    /** The key of a download: its package's path. */
    public static String resolvePath(DownloadInfo info) {
        return info.getTargetPath();
    }

    /** The bytes the progress record says have arrived; 0 when it can't be read. */
    public static long readDownloadedLength(File meta) {
        try (RandomAccessFile file = new RandomAccessFile(meta, "r")) {
            file.seek(8);
            long segments = file.readLong();
            long total = 0;
            for (int i = 0; i < segments; i++) {
                file.seek(HEADER_SIZE + (long) i * RECORD_SIZE + DOWNLOADED_OFFSET);
                total += file.readLong();
            }
            return total;
        } catch (IOException e) {
            return 0;
        }
    }
}
