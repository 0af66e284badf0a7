package com.valdavel.dit.common.utils;

/** The host's name for the libraries' DensityUtils, with the dialog's own forms. */
public class DensityUtils extends com.valdavel.basiclibrary.utils.DensityUtils {
    protected DensityUtils() {
    }

    public static float dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2pxInt(float dp) {
        return dp2px(dp);
    }
}
