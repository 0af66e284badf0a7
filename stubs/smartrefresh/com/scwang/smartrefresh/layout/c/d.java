/* Stand-in for SmartRefreshLayout's refresh listener (see SmartRefreshLayout), short names. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface d {
    void b(l refreshLayout);
}
