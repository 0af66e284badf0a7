package com.valdavel.dit.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.OrderRecordUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's orders: kind, goods, price, state and time; an order opens its detail. */
public class OrderListAdapter extends BaseAdapter {
    /** The order detail screen, named: it is built only once the screens it opens are. */
    static final String ORDER_DETAIL = "com.valdavel.dit.activities.OrderDetailActivity";
    private final Context context;
    private final List<OrderDetail> orders = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderDetail> data) {
        orders.clear();
        addData(data);
    }

    public void addData(List<OrderDetail> data) {
        if (data != null) {
            orders.addAll(data);
        }
        notifyDataSetChanged();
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        final OrderDetail order = orders.get(position);
        ((ImageView) view.findViewById(R.id.iv_order_type)).setImageResource(OrderRecordUtils.getTypeIcon(order.getType()));
        ((TextView) view.findViewById(R.id.tv_order_title)).setText(order.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥ " + ImageUrlUtils.formatAmount(order.getPrice()));
        ((TextView) view.findViewById(R.id.tv_order_info)).setText(order.getTypeName() + "  " + order.getCreated());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent().setClassName(context, ORDER_DETAIL).putExtra("id", order.getId()));
            }
        });
        return view;
    }
}
