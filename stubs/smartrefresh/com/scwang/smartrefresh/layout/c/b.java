/* Stand-in for SmartRefreshLayout's load-more listener (see SmartRefreshLayout), short names. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface b {
    void a(l refreshLayout);
}
