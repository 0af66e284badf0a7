package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;

/**
 * The fixed-income list's page: a pull-to-refresh scroll view that reports its scrolling to the
 * list screen (to pin the filter bar) and stops scrolling while a filter panel is open.
 */
public class SolidChargeListScrollView extends PullToRefreshCustomScrollView {
    private boolean scrollable = true;

    public SolidChargeListScrollView(Context context) {
        super(context);
    }

    public SolidChargeListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(CustomScrollView.OnScrollListener listener) {
        ((CustomScrollView) getRefreshableView()).setOnScrollListener(listener);
    }

    /** Whether the page may scroll (and be pulled): false while a filter panel is open. */
    public void setScrollStatus(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !scrollable || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!scrollable && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
