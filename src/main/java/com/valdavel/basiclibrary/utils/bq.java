package com.valdavel.basiclibrary.utils;

import android.view.View;

/**
 * ViewUtils under its short name: a() guards against fast taps, a(view) shows, b(view) hides,
 * d(view) tells whether a view is shown.
 */
public final class bq {
    private bq() {
    }

    public static boolean a() {
        return ViewUtils.isFastClick();
    }

    public static void a(View view) {
        ViewUtils.show(view);
    }

    public static void b(View view) {
        ViewUtils.hide(view);
    }

    public static boolean d(View view) {
        return ViewUtils.isVisible(view);
    }
}
