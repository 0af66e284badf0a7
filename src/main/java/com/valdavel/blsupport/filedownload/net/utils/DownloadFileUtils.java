package com.valdavel.blsupport.filedownload.net.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded package to the system's installer, and tells the media store that the
 * download folder changed.
 */
public final class DownloadFileUtils {
    private DownloadFileUtils() {
    }

    /** Opens the installer for the package; false when there is no file. */
    public static boolean installApk(Context context, File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on a file:// address may not leave the app: the app's file provider serves the package.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }

    public static void refresh(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
        }
    }
}
