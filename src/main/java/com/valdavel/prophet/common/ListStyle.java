package com.valdavel.prophet.common;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.widgets.DividerDecoration;
import com.valdavel.prophet.R;
import com.valdavel.prophet.utils.ProphetViewUtils;

/**
 * The look of the comment list: the prophet list style with full-width dividers.
 */
public final class ListStyle {
    private ListStyle() {
    }

    public static void setup(XRecyclerView listView) {
        ProphetViewUtils.setupListView(listView);
    }

    public static DividerDecoration createDivider(Context context) {
        return new DividerDecoration(ResourceUtils.getColor(R.color.prophet_line_color), 1);
    }
}
