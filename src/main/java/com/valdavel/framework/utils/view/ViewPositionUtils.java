package com.valdavel.framework.utils.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Where a view is within one of its ancestors.
 */
public final class ViewPositionUtils {
    private ViewPositionUtils() {
    }

    /** Sets rect to the view's bounds in the ancestor's coordinates; tells whether it is inside it. */
    public static boolean getRectInAncestor(ViewGroup ancestor, View view, Rect rect) {
        int left = view.getScrollX();
        int top = view.getScrollY();
        View current = view;
        while (current != null && current != ancestor) {
            left += current.getLeft() - current.getScrollX();
            top += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
        return current == ancestor;
    }
}
