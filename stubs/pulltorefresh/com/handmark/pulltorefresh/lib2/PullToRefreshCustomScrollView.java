/*
 * Stand-in for the fork's pull-to-refresh scroll view (see PullToRefreshBase). Its inner view is the
 * module's com.evtanix.android.fundtrade.view.CustomScrollView (a ScrollView that reports its
 * scrolling), which the screens cast getRefreshableView() to; the library is built before the
 * module, so the class is loaded by its name.
 */
package com.handmark.pulltorefresh.lib2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshCustomScrollView extends PullToRefreshBase<ScrollView> {
    private static final String SCROLL_VIEW = "com.evtanix.android.fundtrade.view.CustomScrollView";

    private boolean showViewWhileRefreshing;
    private boolean customPaddingTop;

    public PullToRefreshCustomScrollView(Context context) {
        super(context);
    }

    public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView;
        try {
            scrollView = (ScrollView) Class.forName(SCROLL_VIEW)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        scrollView.setFillViewport(true);
        return scrollView;
    }

    /** Whether the content stays shown while a refresh runs (it always does here). */
    public void setShowViewWhileRefreshing(boolean show) {
        showViewWhileRefreshing = show;
    }

    /** Whether the header keeps the page's own top padding. */
    public void setCustomPaddingTop(boolean custom) {
        customPaddingTop = custom;
    }
}
