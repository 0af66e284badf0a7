package com.valdavel.basiclibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * The Android 8.0 fix for translucent screens: on that version a translucent or floating screen
 * with a fixed orientation fails to open, so isTranslucentOrFloating tells whether the screen is
 * one and clearFixedOrientation clears its fixed orientation before it is used.
 */
public final class TranslucentOrientationUtils {
    private TranslucentOrientationUtils() {
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        boolean translucent = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return translucent;
    }

    public static boolean clearFixedOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.e("ax", String.valueOf(e));
            return false;
        }
    }
}
