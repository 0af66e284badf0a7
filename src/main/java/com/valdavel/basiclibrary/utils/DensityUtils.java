package com.valdavel.basiclibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Density-independent pixels to pixels, and the screen's size, from the app's display.
 * ScreenUtils is the same under the name that other files use.
 */
public class DensityUtils {
    protected DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context : BaseApplication.getAppContext()).getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }


    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }
}
