package com.evtanix.android.bank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a picture with the camera into a file of the app's cache (request code REQUEST_CODE); the
 * activity's result comes back here and the callback hears the file's path.
 */
public final class CameraSelectManager {
    public static final int REQUEST_CODE = 4;
    private static final CameraSelectManager INSTANCE = new CameraSelectManager();
    private OnSelectCameraCallBack mCallBack;
    private File mPhoto;

    public interface OnSelectCameraCallBack {
        void onNotifyCameraReceivedSuccess(String filePath);

        void onNotifyCameraReceivedFail();
    }

    public static CameraSelectManager getInstance() {
        return INSTANCE;
    }

    public void setOnSelectCameraCallBack(OnSelectCameraCallBack callBack) {
        mCallBack = callBack;
    }

    public void requestSysteCameraSelect(Activity activity) {
        mPhoto = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(captureIntent(activity, mPhoto), REQUEST_CODE);
    }

    /** The camera's intent to save its picture into the file (shared through the module's file provider). */
    public static Intent captureIntent(Context context, File photo) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(context, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The content URI of a file of the caches, for other apps and the web pages. */
    public static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".ifund.fileprovider", file);
    }

    public void notifyImageReceivedSuccess() {
        if (mCallBack == null) {
            return;
        }
        if (mPhoto != null && mPhoto.exists()) {
            mCallBack.onNotifyCameraReceivedSuccess(mPhoto.getAbsolutePath());
        } else {
            mCallBack.onNotifyCameraReceivedFail();
        }
    }

    public void notifyImageReceivedFail() {
        if (mCallBack != null) {
            mCallBack.onNotifyCameraReceivedFail();
        }
    }
}
