package com.valdavel.basiclibrary.widgets.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * One kind of item of a DelegateAdapter: it says which positions of the items it shows, makes
 * their views and fills them.
 */
public abstract class BaseAdapterDelegate<T> {
    protected abstract boolean isForViewType(@NonNull T items, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder,
                                             @NonNull List<Object> payloads);

    /** For the adapter: whether this delegate shows the position. */
    public final boolean handles(T items, int position) {
        return isForViewType(items, position);
    }

    /** For the adapter: makes a view holder. */
    public final RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    /** For the adapter: fills a view holder. */
    public final void bind(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        onBindViewHolder(items, position, holder, payloads);
    }
}
