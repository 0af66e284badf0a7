package com.valdavel.basiclibrary.utils;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Rounded rectangle backgrounds from colour resources; radii and widths in dp unless named px.
 * DrawableUtils is the same under the name that other files use.
 */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    private static int color(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), colorRes);
    }

    private static GradientDrawable shape(float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /** A filled shape with a border: fill colour, corner radius, border width and border colour. */
    public static GradientDrawable createShape(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        GradientDrawable drawable = shape(DensityUtils.dp2px(radiusDp));
        drawable.setColor(color(solidColorRes));
        if (strokeDp > 0) {
            drawable.setStroke(DensityUtils.dp2px(strokeDp), color(strokeColorRes));
        }
        return drawable;
    }

    /** A filled shape without a border. */
    public static GradientDrawable createSolid(float radiusDp, int colorRes) {
        GradientDrawable drawable = shape(DensityUtils.dp2px(radiusDp));
        drawable.setColor(color(colorRes));
        return drawable;
    }

    /** A border only: its width in dp, its colour, and the corner radius in px. */
    public static GradientDrawable createStroke(float strokeDp, int colorRes, int radiusPx) {
        GradientDrawable drawable = shape(radiusPx);
        drawable.setStroke(DensityUtils.dp2px(strokeDp), color(colorRes));
        return drawable;
    }

    public static GradientDrawable getRoundDrawable(float radiusDp, int colorRes) {
        return createSolid(radiusDp, colorRes);
    }
}
