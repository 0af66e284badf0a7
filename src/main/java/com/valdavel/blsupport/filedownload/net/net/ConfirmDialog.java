package com.valdavel.blsupport.filedownload.net.net;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.app.AlertDialog;

/**
 * The dialog in which the download prompts ask the user: a message and two buttons.
 */
public abstract class ConfirmDialog extends AlertDialog {
    protected ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    protected abstract void showMessage(String message);

    protected abstract void setPositiveButton(String positive, DialogInterface.OnClickListener listener);

    protected abstract void setNegativeButton(String negative, DialogInterface.OnClickListener listener);
}
