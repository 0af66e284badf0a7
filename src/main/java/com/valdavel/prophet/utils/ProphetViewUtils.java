package com.valdavel.prophet.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.widgets.LineItemDecoration;
import com.valdavel.prophet.R;

/**
 * The look of the prophet lists: a vertical list that refreshes and loads more, with thin lines
 * between the items.
 */
public final class ProphetViewUtils {
    private ProphetViewUtils() {
    }

    public static void setupListView(XRecyclerView listView) {
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
    }

    public static LineItemDecoration createDivider(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.prophet_normal_padding);
        return new LineItemDecoration(ResourceUtils.getColor(R.color.prophet_line_color), 1, padding, padding);
    }
}
