package com.valdavel.dit.hotel.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.hotel.bean.HotelQueryBrandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand filter's rows: a group's title over the whole row, the brands four to a row; a tap on a
 * brand checks or unchecks it (the pending choice, isCheck).
 */
public class QueryFilterAdapter extends RecyclerView.Adapter<QueryFilterAdapter.Holder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BRAND = 1;
    private List<HotelQueryBrandBean> items = new ArrayList<>();

    public List<HotelQueryBrandBean> getItems() {
        return items;
    }

    public void setItems(List<HotelQueryBrandBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitleBean ? TYPE_TITLE : TYPE_BRAND;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item_query_brand, parent, false);
        if (viewType == TYPE_TITLE) {
            text.setBackground(null);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final HotelQueryBrandBean bean = items.get(position);
        holder.text.setText(bean.name);
        if (bean.isTitleBean) {
            holder.text.setOnClickListener(null);
            return;
        }
        holder.text.setSelected(bean.isCheck);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isCheck = !bean.isCheck;
                holder.text.setSelected(bean.isCheck);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
