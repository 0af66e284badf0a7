package com.valdavel.basiclibrary.utils;

import android.support.v4.content.ContextCompat;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Resources of the app context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), colorRes);
    }
}
