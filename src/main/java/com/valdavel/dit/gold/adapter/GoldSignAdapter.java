package com.valdavel.dit.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.gold.bean.GoldSignBean;

import java.util.ArrayList;
import java.util.List;

/** The seven days of the sign-in cycle: each day signed or not, its multiplier, the gift day. */
public class GoldSignAdapter extends RecyclerView.Adapter<GoldSignAdapter.Holder> {
    private final Context context;
    private List<GoldSignBean> days = new ArrayList<>();

    public GoldSignAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoldSignBean> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gold_item_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoldSignBean day = days.get(position);
        holder.tvDay.setText(day.isPrizes() ? "大礼" : (position + 1) + "天");
        holder.tvDay.setSelected(day.getSignDate() > 0);
        holder.tvFactor.setText(day.isMultiply() ? "x" + day.getFactor() : "");
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvDay;
        final TextView tvFactor;

        Holder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_sign_day);
            tvFactor = itemView.findViewById(R.id.tv_sign_factor);
        }
    }
}
