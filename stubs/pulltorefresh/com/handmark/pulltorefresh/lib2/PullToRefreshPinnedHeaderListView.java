/*
 * Stand-in for the pull-to-refresh fork's pinned-header list (see PullToRefreshBase): a
 * PinnedHeaderListView (stubs/pinnedheaderlistview) inside.
 */
package com.handmark.pulltorefresh.lib2;

import android.content.Context;
import android.util.AttributeSet;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshBase<PinnedHeaderListView> {

    public PullToRefreshPinnedHeaderListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView listView = new PinnedHeaderListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }
}
