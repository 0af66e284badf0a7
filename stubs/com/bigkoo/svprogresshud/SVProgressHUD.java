/*
 * Stand-in for the SVProgressHUD widget library (not served): a small progress and message overlay
 * over a screen, under the library's names: showWithStatus shows progress, showInfoWithStatus,
 * showSuccessWithStatus and showErrorWithStatus show a message that hides itself, showWithProgress
 * shows progress with a mask, isShowing tells whether it shows, dismiss and dismissImmediately hide
 * it, setOnDismissListener's listener is told when it hides. i() (whether a message, not progress,
 * shows) keeps the obfuscated build's name, as it has no plain counterpart in the library.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class SVProgressHUD {
    /** How the screen behind the overlay is covered. */
    public enum SVProgressHUDMaskType {
        None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel
    }

    /** Told when the overlay hides. */
    public interface OnDismissListener {
        void onDismiss();
    }

    static final long MESSAGE_MILLIS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = this::dismiss;
    private Dialog dialog;
    private TextView text;
    private boolean message;
    private OnDismissListener listener;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /** Shows progress with a status text. */
    public void showWithStatus(String status) {
        show(status, false);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType mask) {
        show(status, false);
    }

    public SVProgressHUD setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows an info message. */
    public void showInfoWithStatus(String status) {
        show(status, true);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows a success message. */
    public void showSuccessWithStatus(String status) {
        show(status, true);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows an error message. */
    public void showErrorWithStatus(String status) {
        show(status, true);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows progress with a status text and a mask. */
    public void showWithProgress(String status, SVProgressHUDMaskType mask) {
        show(status, false);
    }

    public void showWithMaskType(SVProgressHUDMaskType mask) {
        show(null, false);
    }

    /** Whether the overlay shows. */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Hides the overlay. */
    public void dismiss() {
        handler.removeCallbacks(hide);
        if (isShowing()) {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /** Hides the overlay at once. */
    public void dismissImmediately() {
        dismiss();
    }

    /** Whether a message, which hides itself, shows. */
    public boolean i() {
        return isShowing() && message;
    }

    private void show(String status, boolean isMessage) {
        if (dialog == null) {
            dialog = new Dialog(context);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setPadding(40, 40, 40, 40);
            dialog.setContentView(text);
        }
        handler.removeCallbacks(hide);
        message = isMessage;
        text.setText(status);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (isMessage) {
            handler.postDelayed(hide, MESSAGE_MILLIS);
        }
    }
}
