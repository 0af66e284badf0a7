package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.OrderDetail;

import java.util.ArrayList;
import java.util.List;

/** The order list's rows: each order's kind, goods and price. */
public class OrderListAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderDetail> orders = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public OrderDetail getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        OrderDetail order = orders.get(position);
        ((TextView) view.findViewById(R.id.tv_order_type)).setText(order.getTypeName());
        ((TextView) view.findViewById(R.id.tv_order_goods)).setText(order.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥ " + order.getPrice());
        return view;
    }
}
