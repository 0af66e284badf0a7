/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served here): a RecyclerView with
 * pull-to-refresh, load-more at the end of the list, header views and an empty view. refresh()
 * asks the listener to refresh, as does a vertical finger drag down, past the touch slop, begun
 * while the list is at its top, when the finger lets go (drags the list can follow and touches
 * stay the list's); scrolling to the last item asks it to load more, until the owner reports no
 * more. As in XRecyclerView, position 0 is the (here empty) refresh
 * header and the last position the load-more footer; the header views and the owner's items are
 * between them. As in XRecyclerView, the owner adapter's item notices pass on at the positions
 * given, so its callers add the rows above their items. The look of the progress indicators is
 * not rebuilt.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    /** Told to refresh the list or to load its next page. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 99998;
    private static final int TYPE_FOOTER = 99999;
    private static final int TYPE_HEADER_BASE = 100000;
    private final List<View> headers = new ArrayList<>();
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private View emptyView;
    private WrapAdapter wrapAdapter;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    /** Whether the finger came down while the list was at its top. */
    private boolean downAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && isAtEnd()) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downAtTop = isAtTop();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downAtTop && event.getY() - downY > touchSlop
                && event.getY() - downY > Math.abs(event.getX() - downX)) {
            refresh();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setRefreshHeaderBgColor(int color) {
    }

    private View footView;

    public void setVisiableFootView() {
    }

    /** Shows the load-more footer (always there in this stand-in). */
    public void addFootView() {
    }

    /** Lets go of the listener and the list when the screen closes. */
    public void destory() {
        listener = null;
        setAdapter(null);
    }

    /** The load-more footer's look while loading (not rebuilt here): no-more stays as it is. */
    public void setNoMoreLimit() {
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts a refresh, as a pull does. */
    public void refresh() {
        if (pullRefreshEnabled && !refreshing && listener != null) {
            refreshing = true;
            noMore = false;
            listener.onRefresh();
        }
    }

    public void refreshauto() {
        refresh();
    }

    /** Asks for the next page, unless one is loading, a refresh runs or there is no more. */
    public void loadMore() {
        if (loadingMoreEnabled && !loadingMore && !refreshing && !noMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Whether the list is at its top: its first row starts there (past the empty refresh header canScrollVertically can't tell). */
    private boolean isAtTop() {
        View first = getChildAt(0);
        return first == null || getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    private boolean isAtEnd() {
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return last >= 0 && last >= getAdapter().getItemCount() - 2;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** A view shown under the items (in place of the load-more footer). */
    public void addFootView(View view) {
        footView = view;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null && wrapAdapter != null) {
            boolean empty = wrapAdapter.inner.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    wrapAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    wrapAdapter.notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    wrapAdapter.notifyItemRangeInserted(start, count);
                    updateEmptyView();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    wrapAdapter.notifyItemRangeRemoved(start, count);
                    updateEmptyView();
                }
            });
        }
        updateEmptyView();
    }

    /** The refresh header, the header views, the owner's items, then the footer. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return 1 + headers.size() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            int header = position - 1;
            return header < headers.size() ? TYPE_HEADER_BASE + header : inner.getItemViewType(header - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER && footView != null) {
                if (footView.getParent() != null) {
                    ((ViewGroup) footView.getParent()).removeView(footView);
                }
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.addView(footView);
                return new ViewHolder(frame) {
                };
            }
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
                View empty = new View(parent.getContext());
                empty.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(empty) {
                };
            }
            if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headers.size()) {
                View header = headers.get(viewType - TYPE_HEADER_BASE);
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                frame.addView(header);
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - 1 - headers.size();
            if (item >= 0 && item < inner.getItemCount()) {
                inner.onBindViewHolder(holder, item);
            }
        }
    }
}
