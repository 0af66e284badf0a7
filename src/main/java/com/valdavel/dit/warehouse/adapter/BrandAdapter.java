package com.valdavel.dit.warehouse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.adapter.BaseRecyclerAdapter;
import com.valdavel.dit.warehouse.bean.BrandImp;

import java.util.List;

/** The brands, four to a row, as the hotel brand filter's cells; a checked one selected. */
public class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.Holder> {
    private final List<BrandImp> brands;

    public BrandAdapter(List<BrandImp> brands) {
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item_query_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.text.setText(brands.get(position).getName());
        holder.text.setSelected(brands.get(position).getCheck());
        holder.text.setOnClickListener(v -> onItemClick(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
