package com.valdavel.framework.utils;

/**
 * The guard against taps that come too fast (the libraries' ViewUtils.isFastClick).
 */
public final class ClickUtils {
    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return com.valdavel.basiclibrary.utils.ViewUtils.isFastClick();
    }
}
