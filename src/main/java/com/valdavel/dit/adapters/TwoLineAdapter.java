package com.valdavel.dit.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of items, each shown as two lines of text (the spokesman's fans, orders, withdrawals). */
public abstract class TwoLineAdapter<T> extends RecyclerView.Adapter<TwoLineAdapter.Holder> {
    protected final List<T> items = new ArrayList<>();

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView first;
        final TextView second;

        Holder(View view) {
            super(view);
            first = view.findViewById(android.R.id.text1);
            second = view.findViewById(android.R.id.text2);
        }
    }

    /** The item's two lines. */
    protected abstract String[] lines(T item);

    /** Shows these items (none for null). */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The list view's rows are told at their places after its refresh header (+1). */
    public void addData(List<T> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start + 1, data.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String[] lines = lines(items.get(position));
        holder.first.setText(lines[0]);
        holder.second.setText(lines[1]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
