package com.valdavel.dit.common.utils;

import android.graphics.drawable.GradientDrawable;

/** Outlines for the host's buttons. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A white rounded background with a border (width in dp, colour resource). */
    public static GradientDrawable createBorder(float strokeDp, int strokeColorRes) {
        return com.valdavel.basiclibrary.utils.DrawableUtils.createBackground(android.R.color.white, 4, strokeDp, strokeColorRes);
    }
}
