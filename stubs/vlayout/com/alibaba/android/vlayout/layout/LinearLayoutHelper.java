/* Stand-in for vlayout's linear layout helper (see com.alibaba.android.vlayout.LayoutHelper). */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
