/*
 * Stand-in for the SVProgressHUD widget library (not served): a small progress and message overlay
 * over a screen. Its members keep the short names the code calls them by: a(status) shows progress,
 * b/c/d(status) show an info, success or error message that hides itself, e(status, mask) progress
 * with a mask, f() tells whether it shows, g() and h() hide it, i() tells whether a message (not
 * progress) shows, a(listener) is told when it hides.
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
    public interface a {
        void onDismiss();
    }

    static final long MESSAGE_MILLIS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = this::g;
    private Dialog dialog;
    private TextView text;
    private boolean message;
    private a listener;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /** Shows progress with a status text. */
    public void a(String status) {
        show(status, false);
    }

    public void a(String status, SVProgressHUDMaskType mask) {
        show(status, false);
    }

    public SVProgressHUD a(a listener) {
        this.listener = listener;
        return this;
    }

    /** Shows an info message. */
    public void b(String status) {
        show(status, true);
    }

    public void b(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows a success message. */
    public void c(String status) {
        show(status, true);
    }

    public void c(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows an error message. */
    public void d(String status) {
        show(status, true);
    }

    public void d(String status, SVProgressHUDMaskType mask) {
        show(status, true);
    }

    /** Shows progress with a status text and a mask. */
    public void e(String status, SVProgressHUDMaskType mask) {
        show(status, false);
    }

    public void showWithMaskType(SVProgressHUDMaskType mask) {
        show(null, false);
    }

    /** Whether the overlay shows. */
    public boolean f() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowing() {
        return f();
    }

    /** Hides the overlay. */
    public void g() {
        handler.removeCallbacks(hide);
        if (f()) {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public void dismiss() {
        g();
    }

    /** Hides the overlay at once. */
    public void h() {
        g();
    }

    /** Whether a message, which hides itself, shows. */
    public boolean i() {
        return f() && message;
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
