package com.valdavel.dit.privilegednumber.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.widgets.adapterdelegate.BaseAdapterDelegate;

import java.util.List;

/** A delegate for the items of one class, shown on the shared row. */
abstract class RowDelegate<I> extends BaseAdapterDelegate<List<Object>> {
    private final Class<I> type;

    RowDelegate(Class<I> type) {
        this.type = type;
    }

    protected abstract void bind(I item, RowHolder row);

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return type.isInstance(items.get(position));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        RowHolder row = (RowHolder) holder;
        row.itemView.setOnClickListener(null);
        row.action.setOnClickListener(null);
        bind(type.cast(items.get(position)), row);
    }
}
