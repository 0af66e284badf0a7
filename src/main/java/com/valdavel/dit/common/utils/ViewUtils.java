package com.valdavel.dit.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * The host app's name for basiclibrary's ViewUtils (show/hide, the fast-click guard), with the
 * host's own helpers.
 */
public class ViewUtils extends com.valdavel.basiclibrary.utils.ViewUtils {
    protected ViewUtils() {
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /** Shows the view when the flag is set, else hides it. */
    public static void showContent(View view, boolean show) {
        if (show) {
            show(view);
        } else {
            hide(view);
        }
    }

    public static void showContent(View view) {
        show(view);
    }

    public static void invisibleView(View view) {
        invisible(view);
    }

    public static void showShadow(View view) {
        show(view);
    }

    public static void animateShow(View view) {
        if (view != null) {
            view.setAlpha(0f);
            show(view);
            view.animate().alpha(1f).setDuration(300);
        }
    }

    public static int getColorValue(int colorRes) {
        return getColor(colorRes);
    }

    /** Puts the drawable to the left of the text (0 removes it). */
    public static void setTextDrawable(TextView view, int drawableRes) {
        if (view == null) {
            return;
        }
        Drawable drawable = drawableRes == 0 ? null : view.getResources().getDrawable(drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /** The activity that a view's context stands for, or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
