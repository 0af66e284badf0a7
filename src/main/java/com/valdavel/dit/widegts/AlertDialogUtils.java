/*
 * Static helpers that build and show AlertDialogs in the given context. Each builds the dialog,
 * wires its buttons and shows it at once, returning nothing to the caller. Only the positive
 * button runs caller logic, except in showTrainBackDialog, which also forwards the negative
 * button. Labels are fixed Chinese strings, except in showDialog, where the caller passes both.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Show dialog
 */
public class AlertDialogUtils {

    /**
     * 显示一个什么都没有，只是提示的Dialog
     */
    public static void showMsgDialog(Context context, String message) {
        // A null or empty message shows no dialog at all.
        if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The button only closes the dialog; no caller code runs.
                            dialogInterface.cancel();
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * 显示一个点击确定时带有逻辑处理的Dialog
     */
    public static void showMsgDialogWithListener(Context context, String message, final OnPositiveClickListener listener) {
        // Unlike showMsgDialog, this has no title and no empty check, so it shows even with an
        // empty message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // The listener is optional; with null the confirm button only closes the
                        // dialog.
                        if (listener != null)
                            listener.onClick();
                    }
                });
        builder.create().show();
    }

    /**
     * Show Dialog
     */
    public static void showDialog(Context context, String message, String negativeStr, String positiveStr, final OnPositiveClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton(negativeStr, null)
                .setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        if (listener != null)
                            listener.onClick();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // A touch outside no longer closes this dialog, so the user has to pick a button or press
        // back.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Callback for the confirm button, called after the dialog has been cancelled.
     */
    public interface OnPositiveClickListener {
        void onClick();
    }

    /**
     * Titled confirm or undo dialog, skipped for an empty message. Both listeners are called with
     * no null check, so both must be given.
     */
    public static void showTrainBackDialog(Context context, String message, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog is cancelled before the caller's listener runs, so the
                            // listener sees it already closing.
                            dialogInterface.cancel();
                            positiveListener.onClick(dialogInterface, i);
                        }
                    }).setNegativeButton("按错了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            negativeListener.onClick(dialogInterface, i);
                        }
                    });
            builder.create().show();
        }
    }

}
