package com.valdavel.framework.utils.refresh;

/**
 * A pull-to-refresh widget as RefreshHelper drives it: it reports pulls to the helper, starts a
 * refresh, ends refreshing and loading, and says whether more can load.
 */
public interface RefreshView {
    /** Told when the user pulls to refresh or scrolls to load more. */
    interface OnPullListener {
        void onPullRefresh();

        void onPullLoadMore();
    }

    void setOnPullListener(OnPullListener listener);

    /** Starts a refresh as a pull does. */
    void autoRefresh();

    void finishRefresh(boolean hasMore);

    void finishLoadMore(boolean hasMore);
}
