package com.brirera.acsqzc.samoneasyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/**
 * A RecyclerView inside a pull-to-refresh layout. A pull asks the refresh listener (the view's
 * own, else its adapter's); scrolling to the last row tells the load-more listeners.
 */
public class SamonEasyRecyclerView extends FrameLayout {
    public interface OnMoreListener {
        void onMoreShow();
    }

    private final SamonSwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private SamonSwipeRefreshLayout.OnRefreshListener refreshListener;

    public SamonEasyRecyclerView(Context context) {
        this(context, null);
    }

    public SamonEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SamonSwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SamonSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
                SamonSwipeRefreshLayout.OnRefreshListener listener = refreshListener;
                if (listener == null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                    listener = ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getOnRefreshListener();
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        swipeLayout.setEnabled(refreshListener != null || adapter instanceof BaseRecyclerAdapter
                && ((BaseRecyclerAdapter<?>) adapter).getOnRefreshListener() != null);
    }

    public void setRefreshListener(SamonSwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipeLayout.setEnabled(true);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void addLoadMoreListener(final OnMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (dy > 0 && manager instanceof LinearLayoutManager && view.getAdapter() != null
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= view.getAdapter().getItemCount() - 1) {
                    listener.onMoreShow();
                }
            }
        });
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
