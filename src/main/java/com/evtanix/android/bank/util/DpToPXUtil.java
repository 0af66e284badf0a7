package com.evtanix.android.bank.util;

import android.content.Context;

/** dp and px, and the screen size. */
public final class DpToPXUtil {
    /** The screen width (px) that designs in px were drawn for. */
    static final int DESIGN_WIDTH = 750;

    private DpToPXUtil() {
    }

    public static int dipTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxTodip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A px size of the 750 px wide design, scaled to this screen. */
    public static int pxTopx_Device326(Context context, int px) {
        return px * getScreenWidth(context) / DESIGN_WIDTH;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
