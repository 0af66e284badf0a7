package com.valdavel.framework.utils;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Resources of the app context, and dp / sp to pixels. ResUtils is the same under the name that
 * other files use.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static Resources res() {
        return BaseApplication.getAppContext().getResources();
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static String getString(int id, Object... args) {
        return res().getString(id, args);
    }

    public static String formatString(int id, Object... args) {
        return res().getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), id);
    }

    public static int getDimension(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res().getDisplayMetrics()));
    }
}
