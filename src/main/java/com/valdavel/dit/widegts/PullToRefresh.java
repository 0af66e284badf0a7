package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that reloads when it is pulled down at its top (onRefresh) and asks for more when its last
 * row shows (onLoadingMore); the owner ends a load with finishLoading (false: there is no more).
 */
public class PullToRefresh extends ListView {
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadingMore();
    }

    /** How far (px) a pull at the top has to go. */
    static final int PULL_DISTANCE = 120;
    private OnRefreshListener listener;
    private boolean loading;
    private boolean hasMore = true;
    private float downY = -1;

    public PullToRefresh(Context context) {
        this(context, null);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && hasMore && !loading && listener != null) {
                    loading = true;
                    listener.onLoadingMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Reloads as a pull would. */
    public void refresh() {
        if (listener != null && !loading) {
            loading = true;
            hasMore = true;
            listener.onRefresh();
        }
    }

    /** A load ended; more tells whether a next page may be asked for. */
    public void finishLoading(boolean more) {
        loading = false;
        hasMore = more;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && event.getY() - downY > PULL_DISTANCE) {
                    refresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
