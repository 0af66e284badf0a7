/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop, and records whether it has scrolled more than 300 pixels. A down event
 * stores the raw screen position, move events are compared against it, and every other action
 * falls through to ScrollView's own interception. scrolledPastThreshold is refreshed on every
 * computeScroll, and the listener setter only stores the listener.
 */
package com.brirera.acsqzc.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollInterceptScrollView extends ScrollView {

    public OnScrollListener scrollListener;
    public boolean scrolledPastThreshold = false;
    public int downX;
    public int downY;
    public int touchSlop;  // 触发触摸的最小距离,如果小于这值就触发不了touch事件

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled to screen density, so the threshold is the same physical distance on any device.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollY = getScrollY();
        // Raw pixels, not density-scaled, so 300 px is a shorter physical distance on denser
        // screens.
        scrolledPastThreshold = scrollY > 300;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 按下时存储坐标
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are screen-relative, so the comparison stays valid even while
                // the view's content moves during scrolling.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                // Uses break rather than return, so ScrollView still sees the down event and sets
                // up its own drag state.
                break;
            }
            // 移动时，纵向移动距离大于touchSlop则拦截事件，否则不拦截
            case MotionEvent.ACTION_MOVE: {
                // Only vertical distance counts; with a slop of 24 px, a 30 px drag intercepts and
                // sends the rest of the gesture to this view, while a 20 px drag leaves it with
                // the child.
                int moveY = (int) ev.getRawY();
                // The threshold is touchSlop, which is density-scaled. A MOVE with no prior
                // DOWN compares against whatever downY was last stored.
                return Math.abs(moveY - downY) > touchSlop;
            }
        }
        // Up, cancel and any other actions use ScrollView's own rule.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int y);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
