package com.valdavel.framework.utils.refresh;

/**
 * Drives a page's pull-to-refresh and paging: a refresh asks the page for page 1, load more for the
 * page after the last one loaded; the page ends either with finish(hasMore), which also tells the
 * widget whether more can load.
 */
public final class RefreshHelper implements RefreshView.OnPullListener {
    /** What the page loads. */
    private interface Loader {
        void load(int page);
    }

    private static final int FIRST_PAGE = 1;
    private RefreshView view;
    private final Loader refresh;
    private final Loader loadMore;
    private int page = FIRST_PAGE;
    private boolean refreshing;
    private boolean loadingMore;

    private RefreshHelper(RefreshView view, Loader refresh, Loader loadMore) {
        this.view = view;
        this.refresh = refresh;
        this.loadMore = loadMore;
        view.setOnPullListener(this);
    }

    public static RefreshHelper create(RefreshCallback callback) {
        return new RefreshHelper(callback.createRefreshView(), callback::onRefresh, callback::onLoadMore);
    }

    public static RefreshHelper create(RefreshListener listener) {
        return new RefreshHelper(listener.getRefreshView(), listener::onRefresh, listener::onLoadMore);
    }

    @Override
    public void onPullRefresh() {
        refreshing = true;
        loadingMore = false;
        refresh.load(FIRST_PAGE);
    }

    @Override
    public void onPullLoadMore() {
        if (refreshing) {
            return;
        }
        loadingMore = true;
        loadMore.load(page + 1);
    }

    /** Starts a refresh, as a pull does. */
    public void autoRefresh() {
        if (view != null) {
            view.autoRefresh();
        }
    }

    public void refresh() {
        autoRefresh();
    }

    /** Ends the refresh or load that runs; a successful load moves on a page. */
    public void finish(boolean hasMore) {
        if (view == null) {
            return;
        }
        if (refreshing) {
            refreshing = false;
            page = FIRST_PAGE;
            view.finishRefresh(hasMore);
        } else if (loadingMore) {
            loadingMore = false;
            page++;
            view.finishLoadMore(hasMore);
        }
    }

    public void finishLoading(boolean hasMore) {
        finish(hasMore);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Lets go of the widget when the page goes. */
    public void release() {
        if (view != null) {
            view.setOnPullListener(null);
            view = null;
        }
    }
}
