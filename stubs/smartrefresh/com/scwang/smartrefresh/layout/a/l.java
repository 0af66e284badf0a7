/* Stand-in for SmartRefreshLayout's RefreshLayout interface (see SmartRefreshLayout), short name. */
package com.scwang.smartrefresh.layout.a;

public interface l {
    /** Ends refreshing after the delay. */
    l o(int delayMillis);
}
