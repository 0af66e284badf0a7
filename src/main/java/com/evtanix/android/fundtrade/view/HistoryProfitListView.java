package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.lib2.PullToRefreshPinnedHeaderListView;

/**
 * The history profit list of the holdings page: the profits grouped by year under pinned year
 * headers, pulled down to reload and up to load the next page.
 */
public class HistoryProfitListView extends PullToRefreshPinnedHeaderListView {

    public HistoryProfitListView(Context context) {
        super(context);
        setMode(Mode.BOTH);
    }

    public HistoryProfitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(BaseAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** True starts the next refresh from the first page again. */
    public void setRest(boolean isRest) {
        if (isRest) {
            setDefaultMode();
        }
    }
}
