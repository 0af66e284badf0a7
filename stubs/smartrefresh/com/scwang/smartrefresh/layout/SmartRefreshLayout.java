/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served here), under the library's
 * names for what the app calls. It holds its content (its first child). A vertical finger drag
 * that the content can't follow, down while it is at its top or up while it is at its end, past
 * the touch slop, is the layout's: letting go starts autoRefresh or autoLoadMore. Drags that the
 * content can scroll with, and touches, stay the content's. autoRefresh sets it refreshing and
 * tells the refresh listener; autoLoadMore tells the load-more listener while load more is
 * enabled and not at no-more-data; finishRefresh and finishLoadMore end refreshing and loading,
 * now or after a delay.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshState state = RefreshState.None;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshHeader header;
    private ClassicsFooter footer;
    private int headerHeight;
    private int footerHeight;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    /** The finger's pull: 1 down (refresh), -1 up (load more), 0 none. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
                    && !getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1)) {
                pull = dy > 0 ? 1 : -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pull == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && (event.getY() - downY) * pull > touchSlop) {
            if (pull > 0) {
                autoRefresh();
            } else {
                autoLoadMore();
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    /** Sets the header height. */
    public SmartRefreshLayout setHeaderHeight(int height) {
        headerHeight = height;
        return this;
    }

    /** Sets the footer height. */
    public SmartRefreshLayout setFooterHeight(int height) {
        footerHeight = height;
        return this;
    }

    /** Enables load more. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** Sets the refresh header. */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        return this;
    }

    /** Sets the load-more footer. */
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        this.footer = footer;
        return this;
    }

    /** Sets the refresh listener. */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Sets the load-more listener. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Ends refreshing after the delay. */
    public SmartRefreshLayout finishRefresh(int delayMillis) {
        handler.postDelayed(() -> finishState(RefreshState.Refreshing), delayMillis);
        return this;
    }

    /** Ends loading after the delay. */
    public SmartRefreshLayout finishLoadMore(int delayMillis) {
        handler.postDelayed(() -> finishState(RefreshState.Loading), delayMillis);
        return this;
    }

    private void finishState(RefreshState finished) {
        if (state == finished) {
            state = RefreshState.None;
        }
    }

    public RefreshState getState() {
        return state;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadMore() {
        if (state != RefreshState.None || !loadMoreEnabled || noMoreData) {
            return false;
        }
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public void finishRefresh() {
        finishState(RefreshState.Refreshing);
    }

    public void finishLoadMore() {
        finishState(RefreshState.Loading);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
