package com.valdavel.dit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavel.dit.R;

import java.util.ArrayList;
import java.util.List;

/** The fixed amounts a spokesman may withdraw; the one picked is marked. */
public class CashAmountAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> amounts = new ArrayList<>();
    private int selection = -1;

    public CashAmountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        amounts.clear();
        amounts.addAll(data);
        selection = -1;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public String getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        view.setText(amounts.get(position) + "元");
        boolean picked = position == selection;
        view.setBackgroundColor(picked ? context.getResources().getColor(R.color.dit_gold) : Color.WHITE);
        view.setTextColor(picked ? Color.WHITE : context.getResources().getColor(R.color.dit_text_dark));
        return view;
    }
}
