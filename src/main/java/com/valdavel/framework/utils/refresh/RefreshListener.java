package com.valdavel.framework.utils.refresh;

/**
 * A page that RefreshHelper refreshes (RefreshCallback under the names that some pages use).
 */
public interface RefreshListener {
    void onRefresh(int page);

    void onLoadMore(int page);

    RefreshView getRefreshView();
}
