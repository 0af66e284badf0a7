package com.evtanix.android.bank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the gallery: the screen asks (request code REQUEST_CODE), its result comes
 * back through the activity's onActivityResult here, and the callback hears the file's path.
 */
public final class ImageSelectManager {
    public static final int REQUEST_CODE = 3;
    private static final ImageSelectManager INSTANCE = new ImageSelectManager();
    private OnSelectImageCallBack mCallBack;

    public interface OnSelectImageCallBack {
        void onNotifyImageReceivedSuccess(String filePath);

        void onNotifyImageReceivedFail();
    }

    public static ImageSelectManager getInstance() {
        return INSTANCE;
    }

    public void setOnSelectImageCallBack(OnSelectImageCallBack callBack) {
        mCallBack = callBack;
    }

    public void requestSysteImageSelect(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void notifyImageReceivedSuccess(Intent data, Context context) {
        String path = data == null ? null : pathOf(data.getData(), context);
        if (mCallBack == null) {
            return;
        }
        if (path == null) {
            mCallBack.onNotifyImageReceivedFail();
        } else {
            mCallBack.onNotifyImageReceivedSuccess(path);
        }
    }

    public void notifyImageReceivedFail() {
        if (mCallBack != null) {
            mCallBack.onNotifyImageReceivedFail();
        }
    }

    static String pathOf(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
