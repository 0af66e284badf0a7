package com.valdavel.basiclibrary.widgets.adapterdelegate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.widgets.adapterdelegate.BaseAdapterDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose items are shown by delegates: the first delegate (in the order added) that
 * is for an item's position shows it; its index is the view type.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseAdapterDelegate<List<Object>>> delegates = new ArrayList<>();
    private List<Object> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public DelegateAdapter addDelegate(BaseAdapterDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : (List<Object>) items;
        notifyDataSetChanged();
    }

    /** Shows the item again. */
    public void refreshItem(Object item) {
        if (items.contains(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).handles(items, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no delegate for position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bind(items, position, holder, Collections.emptyList());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
