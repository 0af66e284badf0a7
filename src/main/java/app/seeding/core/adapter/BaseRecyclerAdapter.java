package app.seeding.core.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The list adapter of the seeding screens: rows of data, an optional header view, and a footer
 * that asks for the next page when it comes into view ("more"), waits for a tap ("paused") or
 * tells that there is no more. Positions given to the item listener are data positions.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A tap on the footer while it waits for one. */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    static final int TYPE_HEADER = -1;
    static final int TYPE_FOOTER = -2;
    static final int MORE = 0;
    static final int PAUSED = 1;
    static final int NO_MORE = 2;

    protected final Context context;
    protected final List<T> items = new ArrayList<>();
    private View header;
    private int moreLayout;
    private int noMoreLayout;
    private View noMoreView;
    private OnLoadMoreListener moreListener;
    private SamonEasyRecyclerView.OnMoreListener moreShowListener;
    private OnItemClickListener itemClickListener;
    private OnMoreClickListener moreClickListener;
    private SamonSwipeRefreshLayout.OnRefreshListener refreshListener;
    int state = MORE;
    /** The row count at which the footer last asked for more: it asks once for each count. */
    private int askedAt = -1;

    protected BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /** The type of the data row at the position; subclasses with several row kinds override it. */
    protected int getDataViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType);

    protected abstract void onBindData(RecyclerView.ViewHolder holder, int position);

    public List<T> getAllData() {
        return items;
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(Collection<? extends T> data) {
        items.clear();
        addAll(data);
    }

    public void clear() {
        items.clear();
        askedAt = -1;
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public void addHeaderView(View view) {
        header = view;
    }

    public void setMore(int layout, OnLoadMoreListener listener) {
        moreLayout = layout;
        moreListener = listener;
    }

    public void setMore(int layout, SamonEasyRecyclerView.OnMoreListener listener) {
        moreLayout = layout;
        moreShowListener = listener;
    }

    public void setMore(int layout, OnMoreClickListener listener) {
        moreLayout = layout;
        moreClickListener = listener;
    }

    /** The refresh a pull on the list asks for, where the list has none of its own. */
    public void setOnRefreshListener(SamonSwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public SamonSwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public void setLoadMoreView(int layout, OnLoadMoreListener listener) {
        setMore(layout, listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        moreListener = listener;
    }

    public void setNoMore(int layout) {
        noMoreLayout = layout;
    }

    public void setNoMoreView(int layout) {
        setNoMore(layout);
    }

    public void setNoMoreView(View view) {
        noMoreView = view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** No more pages: the footer tells so and asks for nothing. */
    public void stopMore() {
        setState(NO_MORE);
    }

    public void stopLoadMore() {
        stopMore();
    }

    /** The footer waits for a tap before it asks for the next page. */
    public void pauseMore() {
        setState(PAUSED);
    }

    public void pauseLoadMore() {
        pauseMore();
    }

    /** The footer asks for the next page again when it comes into view. */
    public void resumeMore() {
        setState(MORE);
    }

    public void reset() {
        resumeMore();
    }

    public void resetMore() {
        resumeMore();
    }

    public void resetLoadMore() {
        resumeMore();
    }

    public void resetLoadState() {
        resumeMore();
    }

    public void resumeLoadMore() {
        resumeMore();
    }

    private void setState(int value) {
        state = value;
        askedAt = -1;
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasFooter() {
        return moreLayout != 0 || noMoreLayout != 0 || noMoreView != null;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (position - headerCount() >= items.size()) {
            return TYPE_FOOTER;
        }
        return getDataViewType(position - headerCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new Holder(header);
        }
        if (viewType == TYPE_FOOTER) {
            return new Holder(new android.widget.FrameLayout(parent.getContext()));
        }
        return onCreateDataHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return;
        }
        if (type == TYPE_FOOTER) {
            bindFooter((android.widget.FrameLayout) holder.itemView);
            return;
        }
        final int dataPosition = position - headerCount();
        onBindData(holder, dataPosition);
        holder.itemView.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(dataPosition);
            }
        });
    }

    private void bindFooter(android.widget.FrameLayout footer) {
        footer.removeAllViews();
        footer.setOnClickListener(null);
        if (state == NO_MORE) {
            if (noMoreView != null) {
                if (noMoreView.getParent() != null) {
                    ((ViewGroup) noMoreView.getParent()).removeView(noMoreView);
                }
                footer.addView(noMoreView);
            } else if (noMoreLayout != 0) {
                LayoutInflater.from(context).inflate(noMoreLayout, footer, true);
            }
            return;
        }
        if (moreLayout != 0) {
            LayoutInflater.from(context).inflate(moreLayout, footer, true);
        }
        if (state == PAUSED) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick();
                    } else {
                        state = MORE;
                        askMore();
                    }
                }
            });
        } else if (!items.isEmpty() && askedAt != items.size()) {
            askedAt = items.size();
            footer.post(new Runnable() {
                @Override
                public void run() {
                    askMore();
                }
            });
        }
    }

    private void askMore() {
        if (moreListener != null) {
            moreListener.onLoadMore();
        }
        if (moreShowListener != null) {
            moreShowListener.onMoreShow();
        }
    }

    /** Inflates a data row. */
    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
