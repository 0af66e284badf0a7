/* Stand-in for SmartRefreshLayout's refresh header (see SmartRefreshLayout), short name. */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface i {
    View getView();
}
