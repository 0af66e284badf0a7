package com.valdavel.photoalbum.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The album's statement, shown on the first start; the listener hears that it was read.
 */
public class NoticeDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;

    public NoticeDialog(Context context, final OnConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("黑卡相册管家声明")
                .setMessage("照片和视频加密备份到您的云端空间，仅您本人可见；删除的文件在回收站保留，到期后清除。")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
