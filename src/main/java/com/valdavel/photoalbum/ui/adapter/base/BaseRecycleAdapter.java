package com.valdavel.photoalbum.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter with a header row (position 0) and a footer row (the last) around its items; an
 * item's position is its index plus one.
 */
public abstract class BaseRecycleAdapter<T> extends BaseRecyclerAdapter<T> {
    protected final int headerLayoutId;
    protected final int footerLayoutId;

    public BaseRecycleAdapter(Context context, List<T> data, int layoutId, int headerLayoutId, int footerLayoutId) {
        super(context, data, layoutId);
        this.headerLayoutId = headerLayoutId;
        this.footerLayoutId = footerLayoutId;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerLayoutId : position == getItemCount() - 1 ? footerLayoutId : 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            convertHeader(holder);
        } else if (position == getItemCount() - 1) {
            convertFooter(holder);
        } else {
            convert(holder, data.get(position - 1), position);
        }
    }

    protected abstract void convertHeader(ViewHolder holder);

    protected abstract void convertFooter(ViewHolder holder);
}
