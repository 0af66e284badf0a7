package com.valdavel.framework.utils.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh on a SmartRefreshLayout.
 */
public class SmartRefreshView implements RefreshView {
    private final SmartRefreshLayout layout;

    public SmartRefreshView(SmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void setOnPullListener(final OnPullListener listener) {
        layout.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onPullRefresh();
            }
        });
        layout.setOnLoadMoreListener(listener == null ? null : new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onPullLoadMore();
            }
        });
    }

    @Override
    public void autoRefresh() {
        layout.autoRefresh();
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        layout.finishRefresh();
        layout.setNoMoreData(!hasMore);
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        layout.finishLoadMore();
        layout.setNoMoreData(!hasMore);
    }
}
