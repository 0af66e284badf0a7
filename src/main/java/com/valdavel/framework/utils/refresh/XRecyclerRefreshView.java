package com.valdavel.framework.utils.refresh;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Pull-to-refresh on an XRecyclerView.
 */
public class XRecyclerRefreshView implements RefreshView {
    private final XRecyclerView recyclerView;

    public XRecyclerRefreshView(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setOnPullListener(final OnPullListener listener) {
        recyclerView.setLoadingListener(listener == null ? null : new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onPullLoadMore();
            }
        });
    }

    @Override
    public void autoRefresh() {
        recyclerView.refresh();
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        recyclerView.refreshComplete();
        recyclerView.setNoMore(!hasMore);
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(!hasMore);
    }
}
