package com.valdavel.photoalbum.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * A list that asks for the next page when its last item comes into view (once per page: state 1
 * is loading, 0 idle), while paging is on.
 */
public class LoadMoreRecyclerView extends MyRecyclerView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private int state;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreLister(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (listener == null || !loadMoreEnabled || state == 1 || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (dy > 0 && last >= getAdapter().getItemCount() - 1) {
            state = 1;
            listener.onLoadMore();
        }
    }
}
