/*
 * Stand-in for the pull-to-refresh library's scroll view (see PullToRefreshBase): a ScrollView
 * inside; the children of the layout element go into it.
 */
package com.handmark.pulltorefresh.lib2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    private boolean showViewWhileRefreshing = true;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    /** The fork's option to keep the content shown while refreshing (the stand-in always shows it). */
    public void setShowViewWhileRefreshing(boolean show) {
        showViewWhileRefreshing = show;
    }

    /** The fork's option to pad the content below a translucent title; the stand-in pads nothing. */
    public void setCustomPaddingTop(boolean customPaddingTop) {
        if (customPaddingTop) {
            getRefreshableView().setClipToPadding(false);
        }
    }

    /** The fork's switch of the content's own scrolling. */
    public void setScrollAble(boolean scrollAble) {
        getRefreshableView().setVerticalScrollBarEnabled(scrollAble);
        getRefreshableView().setEnabled(scrollAble);
    }
}
