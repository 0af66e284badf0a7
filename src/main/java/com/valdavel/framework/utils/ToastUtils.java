package com.valdavel.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * One toast at a time for the framework's pages: a new text replaces the one shown; dismiss takes
 * it away (when the page goes).
 */
public final class ToastUtils {
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(text));
            return;
        }
        dismiss();
        toast = Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int textId) {
        showToast(ResourceUtils.getString(textId));
    }

    public static void show(int textId) {
        showToast(textId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
