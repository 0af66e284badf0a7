package com.valdavel.framework.utils.refresh;

/**
 * A page that RefreshHelper refreshes: it loads the given page (1 on a refresh, the next on load
 * more) and makes the widget.
 */
public interface RefreshCallback {
    void onRefresh(int page);

    void onLoadMore(int page);

    RefreshView createRefreshView();
}
