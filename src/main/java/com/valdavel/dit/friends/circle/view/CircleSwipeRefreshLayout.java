package com.valdavel.dit.friends.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.valdavel.basiclibrary.utils.ScreenUtils;

/**
 * The circle's pull to refresh: while its list is at the top, pulling it down lowers and turns the
 * {@link CircleProgressView}; let go past the mark, it refreshes (the progress spins) and tells its
 * listener, until {@link #setRefreshing(boolean)} ends it. Setting it refreshing from code tells no
 * one.
 */
public class CircleSwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** How far the list must be pulled, and where the progress rests while refreshing. */
    private final int refreshDistance = ScreenUtils.dp2px(64);
    private final int touchSlop;
    private CircleProgressView progressView;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float pulled;

    public CircleSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setProgressView(CircleProgressView view) {
        if (progressView != null) {
            removeView(progressView);
        }
        progressView = view;
        int size = ScreenUtils.dp2px(32);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = ScreenUtils.dp2px(24);
        addView(view, params);
        view.moveTo(refreshing ? refreshDistance : 0);
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        if (progressView != null) {
            progressView.setCircleColor(color);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (progressView == null) {
            return;
        }
        if (refreshing) {
            progressView.moveTo(refreshDistance);
            progressView.spin();
        } else {
            progressView.moveTo(0);
        }
    }

    /** The list, the first child that is not the progress. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progressView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View target = getTarget();
        return isEnabled() && !refreshing && progressView != null && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The progress follows half the finger's way, turning as it comes.
                    pulled = Math.max(0, (ev.getY() - downY) / 2);
                    progressView.moveTo(Math.min(pulled, refreshDistance * 1.5f));
                    progressView.turnTo(pulled * 2);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (pulled >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    progressView.moveTo(0);
                }
                pulled = 0;
                return true;
            default:
                return dragging;
        }
    }
}
