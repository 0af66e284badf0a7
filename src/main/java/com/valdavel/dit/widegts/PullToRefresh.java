package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that loads again when it is pulled down from its top, and loads more when it is scrolled
 * to its end (until finishLoading says there is no more).
 */
public class PullToRefresh extends ListView implements AbsListView.OnScrollListener {
    private static final float PULL_DISTANCE_DP = 60;
    private OnRefreshListener listener;
    private float downY = -1;
    private boolean loading;
    private boolean hasMore = true;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadingMore();
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** A page has loaded; hasMore false stops loading more until the list is pulled again. */
    public void finishLoading(boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && listener != null) {
                    hasMore = true;
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null && !loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadingMore();
        }
    }
}
