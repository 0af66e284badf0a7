package com.valdavel.framework.utils.refresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.d;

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
        layout.a(listener == null ? null : new d() {
            @Override
            public void b(l refreshLayout) {
                listener.onPullRefresh();
            }
        });
        layout.a(listener == null ? null : new b() {
            @Override
            public void a(l refreshLayout) {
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
