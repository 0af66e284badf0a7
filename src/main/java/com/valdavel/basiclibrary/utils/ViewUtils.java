package com.valdavel.basiclibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.base.BaseApplication;

/**
 * Showing and hiding views, with or without a fade, and the guard against taps that come too
 * fast. The many names are the same few operations under the names that the files use.
 */
public class ViewUtils {
    /** Taps closer than this to the last accepted one are too fast. */
    private static final long FAST_CLICK_MILLIS = 500;
    private static final long FADE_MILLIS = 250;
    private static long lastClickTime;

    protected ViewUtils() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    public static void visible(View view) {
        show(view);
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void showView(View view) {
        show(view);
    }

    public static void gone(View view) {
        hide(view);
    }

    public static void setGone(View view) {
        hide(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void makeGone(View view) {
        hide(view);
    }

    public static void invisible(View view) {
        setInvisible(view);
    }

    public static boolean isVisibleView(View view) {
        return isVisible(view);
    }

    /** True when this tap follows the last accepted one too closely; an accepted tap is noted. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** Shows the view and fades it in. */
    public static void fadeIn(Context context, View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_MILLIS).setListener(null);
    }

    /** Fades the view out and hides it at the end. */
    public static void fadeOut(Context context, final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    public static void showBackground(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideBackground(Context context, View view) {
        fadeOut(context, view);
    }

    public static void showMask(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideMask(Context context, View view) {
        fadeOut(context, view);
    }

    public static void showOverlay(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideOverlay(Context context, View view) {
        fadeOut(context, view);
    }

    public static void onShowOverlay(Context context, View view) {
        fadeIn(context, view);
    }

    public static void onHideOverlay(Context context, View view) {
        fadeOut(context, view);
    }

    public static void showAnimated(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideAnimated(Context context, View view) {
        fadeOut(context, view);
    }

    public static void showWithAnimation(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideWithAnimation(Context context, View view) {
        fadeOut(context, view);
    }

    public static void animateIn(Context context, View view) {
        fadeIn(context, view);
    }

    public static void animateOut(Context context, View view) {
        fadeOut(context, view);
    }

    public static void showView(Context context, View view) {
        fadeIn(context, view);
    }

    public static void hideView(Context context, View view) {
        fadeOut(context, view);
    }

    public static void beforeShowPanel(Context context, View view) {
        fadeIn(context, view);
    }

    public static void afterHidePanel(Context context, View view) {
        fadeOut(context, view);
    }

    /** Shows a covering view that takes the taps, so that what is below can't be touched. */
    public static void lockView(Context context, View view) {
        if (view != null) {
            view.setClickable(true);
            fadeIn(context, view);
        }
    }

    public static void unlockView(Context context, View view) {
        if (view != null) {
            view.setClickable(false);
            fadeOut(context, view);
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), colorRes);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }

    /** Whether the view's text takes more than one line at the given width. */
    public static boolean isTextMultiLine(TextView textView, int width) {
        if (textView == null || width <= 0) {
            return false;
        }
        CharSequence text = textView.getText();
        TextPaint paint = textView.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineCount() > 1;
    }

    /** Draws the view into a bitmap of the given size. */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureBitmap(View view, int width, int height) {
        return createViewBitmap(view, width, height);
    }

    /** Sets the view's width. */
    public static void resizeView(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }
}
