package com.valdavel.dit.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.gold.bean.GoldTipBean;

import java.util.ArrayList;
import java.util.List;

/** The coin center's notices, one a row. */
public class GoldTipAdapter extends RecyclerView.Adapter<GoldTipAdapter.Holder> {
    private final Context context;
    private List<GoldTipBean> tips = new ArrayList<>();

    public GoldTipAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoldTipBean> tips) {
        this.tips = tips == null ? new ArrayList<GoldTipBean>() : tips;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.gold_item_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText((position + 1) + ". " + tips.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
