package com.valdavel.framework.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Resources of the app context (ResourceUtils under the name that some files use).
 */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int id) {
        return ResourceUtils.getString(id);
    }

    public static String getString(int id, Object... args) {
        return formatString(id, args);
    }

    public static String formatString(int id, Object... args) {
        return ResourceUtils.formatString(id, args);
    }

    public static String format(int id, Object... args) {
        return ResourceUtils.formatString(id, args);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.getAppContext(), id);
    }

    public static int dp2px(float dp) {
        return ResourceUtils.dp2px(dp);
    }
}
