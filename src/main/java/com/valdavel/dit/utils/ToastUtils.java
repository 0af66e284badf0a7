package com.valdavel.dit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdavel.dit.application.LNApplication;

/** Short toasts from any thread, on the application context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LNApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    /** The same toast; the context the screens pass is not needed. */
    public static void show(Context context, String msg) {
        show(msg);
    }
}
