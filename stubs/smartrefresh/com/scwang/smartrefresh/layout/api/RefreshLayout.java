/* Stand-in for SmartRefreshLayout's RefreshLayout interface (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends refreshing after the delay. */
    RefreshLayout finishRefresh(int delayMillis);
}
