package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.PlaneTicketCheakItemBean;

import java.util.List;

/** The plane ticket's price detail: each chosen item with its price a person and the passengers. */
public class PlaneTicketDetailAdapter extends BaseAdapter {
    private final List<PlaneTicketCheakItemBean> items;
    private final Context context;

    public PlaneTicketDetailAdapter(List<PlaneTicketCheakItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.plane_ticket_detail_item, parent, false);
        PlaneTicketCheakItemBean item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_detail_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_detail_price)).setText("¥" + item.getPrice() + " x" + item.getNumber());
        return view;
    }
}
