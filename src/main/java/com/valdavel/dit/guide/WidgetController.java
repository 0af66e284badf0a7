/*
 * Static helpers that measure views, read their window position and place them by margins inside a
 * RelativeLayout. The guides feed getLocation results into setLayout to lay markers over real
 * screen views.
 */
package com.valdavel.dit.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class WidgetController {
    /**
     * 获取view 宽度
     *
     * @param view
     * @return int
     */
    public static int getWidth(View view) {
        // UNSPECIFIED with size 0 measures the view's desired size with no limit, overwriting any
        // measured size from the last layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    /**
     * 获取view高度
     *
     * @param view
     * @return
     */
    public static int getHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    public static void setLayoutX(View view, int x) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        // Left margin is x and right margin is x plus width; for example, x 50 and width 200 give
        // margins 50 and 250.
        margin.setMargins(x, margin.topMargin, x + margin.width,
                margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    public static void setLayoutY(View view, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        // Same as setLayoutX on the vertical axis, with y plus height as the bottom margin.
        margin.setMargins(margin.leftMargin, y, margin.rightMargin, y
                + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    public static void setLayout(View view, int x, int y) {
        // The view's current params must be RelativeLayout.LayoutParams or this cast throws. They
        // are changed in place and set again to request layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and up the status bar height is subtracted; for example, y 500 with a 72
            // px status bar gives a top margin of 428.
            layoutParams.setMargins(x, y - getStatesBarHeight(view), 0, 0);
        } else {
            layoutParams.setMargins(x, y, 0, 0);
        }
        view.setLayoutParams(layoutParams);
    }

    public static int getStatesBarHeight(View view) {
        Rect frame = new Rect();
        ((Activity) view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Log.d("testtag", ":" + frame.top);
        return frame.top;
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        // Index 0 is x and index 1 is y, relative to the view's window.
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        return location;
    }


}
