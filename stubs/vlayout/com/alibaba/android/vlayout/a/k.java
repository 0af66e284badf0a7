/* Stand-in for vlayout's linear layout helper (see com.alibaba.android.vlayout.LayoutHelper). */
package com.alibaba.android.vlayout.a;

import com.alibaba.android.vlayout.LayoutHelper;

public class k extends LayoutHelper {
}
