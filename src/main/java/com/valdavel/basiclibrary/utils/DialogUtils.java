package com.valdavel.basiclibrary.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Simple dialogs: a tip with one button, and a confirmation whose confirm button runs the listener.
 */
public final class DialogUtils {
    /** Told when the user confirms. */
    public interface OnConfirmListener {
        void onClick();
    }

    private DialogUtils() {
    }

    public static AlertDialog showTip(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The message with a cancel and a confirm button; only confirm calls the listener. */
    public static AlertDialog showConfirmDialog(Context context, String message, String cancel, String confirm,
                                                final OnConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                })
                .show();
    }

    public static AlertDialog showConfirm(Context context, String message, String cancel, String confirm,
                                          OnConfirmListener listener) {
        return showConfirmDialog(context, message, cancel, confirm, listener);
    }
}
