package com.valdavel.dit.common.utils;

import android.graphics.drawable.GradientDrawable;

import com.valdavel.dit.application.LNApplication;

/** Rounded, filled and outlined backgrounds in the app's colours (sizes in dp, colours as resources). */
public class DrawableUtils {

    /** A filled shape with an outline. */
    public static GradientDrawable getShapeDrawable(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        return com.valdavel.basiclibrary.utils.DrawableUtils.getShapeDrawable(solidColorRes, radiusDp, strokeDp, strokeColorRes);
    }

    public static GradientDrawable createShapeDrawable(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        return getShapeDrawable(solidColorRes, radiusDp, strokeDp, strokeColorRes);
    }

    /** A 1dp outline in the colour, filled with the solid colour (0: not filled). */
    public static GradientDrawable createShapeDrawable(int solidColorRes, int strokeColorRes, float radiusDp) {
        return solidColorRes == 0 ? getStrokeDrawable(radiusDp, strokeColorRes, 1) : getShapeDrawable(solidColorRes, radiusDp, 1, strokeColorRes);
    }

    /** An outline only. */
    public static GradientDrawable getStrokeDrawable(float radiusDp, int strokeColorRes, float strokeDp) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(dp(radiusDp));
        d.setStroke((int) dp(strokeDp), color(strokeColorRes));
        return d;
    }

    public static GradientDrawable getStrokeDrawable(int solidColorRes, float radiusDp, float strokeDp, int strokeColorRes) {
        return getShapeDrawable(solidColorRes, radiusDp, strokeDp, strokeColorRes);
    }

    public static GradientDrawable createStrokeDrawable(float radiusDp, int strokeColorRes, float strokeDp) {
        return getStrokeDrawable(radiusDp, strokeColorRes, strokeDp);
    }

    /** A filled shape with its own radius at each corner (top left, top right, bottom right, bottom left). */
    public static GradientDrawable createRoundDrawable(float tl, float tr, float br, float bl, int solidColorRes, float strokeDp, int strokeColorRes) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(new float[]{dp(tl), dp(tl), dp(tr), dp(tr), dp(br), dp(br), dp(bl), dp(bl)});
        d.setColor(color(solidColorRes));
        d.setStroke((int) dp(strokeDp), color(strokeColorRes));
        return d;
    }

    public static GradientDrawable createCornerDrawable(float tl, float tr, float br, float bl, int solidColorRes, float strokeDp, int strokeColorRes) {
        return createRoundDrawable(tl, tr, br, bl, solidColorRes, strokeDp, strokeColorRes);
    }

    public static GradientDrawable createRoundStrokeDrawable(float tl, float tr, float br, float bl, int solidColorRes, float strokeDp, int strokeColorRes) {
        return createRoundDrawable(tl, tr, br, bl, solidColorRes, strokeDp, strokeColorRes);
    }

    /** A white rounded background with a border (width in dp, colour resource). */
    public static GradientDrawable createBorder(float strokeDp, int strokeColorRes) {
        return getShapeDrawable(android.R.color.white, 4, strokeDp, strokeColorRes);
    }

    /** A filled rounded shape. */
    public static GradientDrawable createBgDrawable(float radiusDp, int solidColorRes) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(dp(radiusDp));
        d.setColor(color(solidColorRes));
        return d;
    }

    private static float dp(float dp) {
        return dp * LNApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    private static int color(int res) {
        return LNApplication.getAppContext().getResources().getColor(res);
    }
}
