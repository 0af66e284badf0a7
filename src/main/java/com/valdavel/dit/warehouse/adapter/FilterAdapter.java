package com.valdavel.dit.warehouse.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.adapter.BaseRecyclerAdapter;
import com.valdavel.dit.warehouse.bean.BaseFilterCheck;

import java.util.List;

/** The location filter's choices, a row each; a checked one in gold with a tick. */
public class FilterAdapter extends BaseRecyclerAdapter<FilterAdapter.Holder> {
    private final List<BaseFilterCheck> items;

    public FilterAdapter(List<BaseFilterCheck> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.warehouse_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        BaseFilterCheck item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                item.getCheck() ? R.color.color_C1953A_100 : R.color.color_212121_100));
        holder.check.setVisibility(item.getCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> onItemClick(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_filter_name);
            check = itemView.findViewById(R.id.iv_filter_check);
        }
    }
}
