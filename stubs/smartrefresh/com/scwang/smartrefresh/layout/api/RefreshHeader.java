/* Stand-in for SmartRefreshLayout's refresh header (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
