package com.valdavel.dit.utils;

import com.valdavel.dit.base.BaseActivity;

/** The screen's progress overlay, shown and dismissed from any thread. */
public final class LoadingUtils {
    private LoadingUtils() {
    }

    public static void show(final BaseActivity activity, final String msg) {
        activity.runOnUiThread(() -> activity.svProgressHUD.showWithStatus(msg));
    }

    public static void dismiss(final BaseActivity activity) {
        activity.runOnUiThread(() -> {
            if (activity.svProgressHUD.isShowing()) {
                activity.svProgressHUD.dismiss();
            }
        });
    }
}
