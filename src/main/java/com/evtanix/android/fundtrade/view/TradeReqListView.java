/*
 * Wraps a pull-to-refresh pinned-header list so callers can configure the inner list without
 * reaching into it. Every constructor enables pulling from both ends, and the adapter, item-click,
 * selection and scroll setters all forward to the view returned by getRefreshableView.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.lib2.PullToRefreshPinnedHeaderListView;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class TradeReqListView extends PullToRefreshPinnedHeaderListView {

    public TradeReqListView(Context context) {
        super(context);
        setMode(Mode.BOTH);

    }

    /**
     * The int argument is ignored, so this behaves exactly like the single-argument constructor.
     */
    public TradeReqListView(Context context, int unused) {
        super(context);
        setMode(Mode.BOTH);
    }

    public TradeReqListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(BaseAdapter baseadapter) {
        getRefreshableView().setAdapter(baseadapter);
    }

    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener a1) {
        getRefreshableView().setOnItemClickListener(a1);
    }

    public void setSelection(int index) {
        getRefreshableView().setSelection(index);
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener onScrollListener) {
        getRefreshableView().setOnScrollListener(onScrollListener);
    }

    /**
     * Only true has an effect: it hands the mode back to the parent's setDefaultMode, while false
     * leaves the current mode as it is.
     */
    public void setRest(boolean isRest) {

        if (isRest) {
            super.setDefaultMode();
        }

    }
}
