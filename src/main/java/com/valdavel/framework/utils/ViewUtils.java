package com.valdavel.framework.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Makes a small view easier to tap: its touch area grows by the given pixels on each side.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void expandTouchArea(final View view, final int extra) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= extra;
                area.top -= extra;
                area.right += extra;
                area.bottom += extra;
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
