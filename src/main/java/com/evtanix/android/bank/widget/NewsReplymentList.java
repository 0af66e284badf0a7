/*
 * Stacks reply views from an adapter vertically, with a static pool of removed views shared by
 * every instance. refreshData asks the adapter for the row count and first moves the rows it shows
 * now into the pool. It then asks the adapter for one view per row and adds each with its margins.
 * The adapter can take pooled views back through getReusableCell. The adapter must be set before
 * refreshData runs.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsReplymentList extends LinearLayout {
    // Views removed from any list, shared so later lists can reuse them
    private static ArrayList<View> recycledViews = new ArrayList();
    /**
     * Needed by refreshData, which calls getCount on it without a null check.
     */
    private NewsReplymentListAdapter adapter;
    /**
     * Rows this list has attached; the next recycle moves them into the shared pool.
     */
    private ArrayList<View> replymentViews;

    /**
     * getCount gives the row count; getView is called once for each index from 0 to count - 1, in
     * order.
     */
    interface NewsReplymentListAdapter {
        int getCount();

        View getView(int i);
    }

    /**
     * Empties the pool for all instances; views now attached to a list stay where they are.
     */
    public static void clearCache() {
        recycledViews.clear();
    }

    public void setNewsReplymentListAdapter(NewsReplymentListAdapter adapter) {
        this.adapter = adapter;
    }

    public NewsReplymentListAdapter getNewsReplymentListAdapter() {
        return this.adapter;
    }

    public NewsReplymentList(Context context) {
        super(context);
        setOrientation(1);
        this.replymentViews = new ArrayList();
    }

    public NewsReplymentList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(1);
        this.replymentViews = new ArrayList();
    }

    /**
     * Recycling comes before fetching so getView can reuse the rows just removed. Example: a list
     * showing 3 replies, refreshed with count 2, puts 3 views in the pool, and the adapter can pop
     * 2 of them back. A count of 0 or less leaves the list empty.
     */
    public void refreshData() {
        int count = this.adapter.getCount();
        recycleReplymentViews();
        if (count > 0) {
            fetchViews(count);
            layoutViews();
        }
    }

    /**
     * Pops the most recently pooled view (last in, first out); returns null on an empty pool, so
     * callers must inflate one.
     */
    public static View getReusableCell() {
        if (recycledViews.size() > 0) {
            View view = recycledViews.get(recycledViews.size() - 1);
            recycledViews.remove(view);
            return view;
        }
        return null;
    }

    /**
     * Each view is detached from its parent first, because Android throws when a view that still
     * has a parent is added to another ViewGroup.
     */
    public void recycleReplymentViews() {
        Iterator it = this.replymentViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            ((LinearLayout) view.getParent()).removeView(view);
        }
        recycledViews.addAll(this.replymentViews);
        this.replymentViews.clear();
    }

    private void fetchViews(int i) {
        this.replymentViews.clear();
        for (int i2 = 0; i2 < i; i2++) {
            View view = this.adapter.getView(i2);
            this.replymentViews.add(view);
        }
    }

    private void layoutViews() {
        int i = 0;
        Iterator it = this.replymentViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            // New wrap-content params replace any left on a recycled view from earlier use.
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            int i2 = i + 1;
            // Only the first row has no top margin; every later row is pushed down by the
            // replyment distance dimension.
            if (i == 0) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.ifund_news_class_hottcomment_replyment_marginLeft), 0, (int) getResources().getDimension(R.dimen.ifund_news_class_hotcomment_time_margRight), 0);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.ifund_news_class_hottcomment_replyment_marginLeft), (int) getResources().getDimension(R.dimen.ifund_news_class_hottcomment_replyment_distance), (int) getResources().getDimension(R.dimen.ifund_news_class_hotcomment_time_margRight), 0);
            }
            view.setLayoutParams(layoutParams);
            addView(view);
            i = i2;
        }
    }
}
