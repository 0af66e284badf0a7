package com.valdavel.dit.air.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.OrderDetailShowBean;

import java.util.ArrayList;
import java.util.List;

/** The lines of an order's price detail: each what it is and what it costs. */
public class OrderDetailShowAdapter extends RecyclerView.Adapter<OrderDetailShowAdapter.Holder> {
    private List<OrderDetailShowBean> lines = new ArrayList<>();

    public void setData(List<OrderDetailShowBean> lines) {
        this.lines = lines == null ? new ArrayList<OrderDetailShowBean>() : lines;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_line, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvTitle.setText(lines.get(position).getTitle());
        holder.tvPrice.setText(lines.get(position).getPrice());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPrice;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_line_title);
            tvPrice = itemView.findViewById(R.id.tv_line_price);
        }
    }
}
