package com.valdavel.basiclibrary.utils;

import android.content.Context;

/**
 * The screen's size and dp conversion (DensityUtils under the name that other files use).
 */
public class ScreenUtils {
    protected ScreenUtils() {
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtils.getScreenHeight();
    }
}
