/*
 * Adapts the list-level delegate API to a per-item one: the list callbacks look up the item at the
 * given position and pass it, with the list and holder, to the subclass hooks.
 */
package com.valdavel.dit.widegts.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class AbsListItemAdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<List<T>> {

    protected abstract boolean isForViewType(@NonNull T item, @NonNull List<T> items, int position);

    @NonNull @Override protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull I item, @NonNull VH holder, @NonNull List<Object> payloads);

    @Override protected final boolean isForViewType(@NonNull List<T> items, int position) {
        return isForViewType(items.get(position), items, position);
    }

    @Override protected final void onBindViewHolder(
        @NonNull List<T> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Unchecked casts: an item that is not of type I, or a holder that is not of type VH,
        // fails with ClassCastException inside the subclass's bind.
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }
}
