package com.valdavel.dit.widegts.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.widgets.adapterdelegate.BaseAdapterDelegate;

/**
 * One kind of item of a list (the host's name for the libraries' BaseAdapterDelegate, so that a
 * DelegateAdapter shows it): it makes its view from the parent alone.
 */
public abstract class AdapterDelegate<T> extends BaseAdapterDelegate<T> {
    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    @Override
    protected final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }
}
