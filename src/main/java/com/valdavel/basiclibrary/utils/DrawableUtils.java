package com.valdavel.basiclibrary.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds (ShapeUtils under the name that some files use).
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static GradientDrawable getShapeDrawable(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        return ShapeUtils.createShape(solidColorRes, radiusDp, strokeDp, strokeColorRes);
    }

    public static GradientDrawable createBackground(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        return ShapeUtils.createShape(solidColorRes, radiusDp, strokeDp, strokeColorRes);
    }
}
