package com.valdavel.dit.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.dit.R;
import com.valdavel.dit.gold.activity.GoldSerialListActivity;
import com.valdavel.dit.gold.bean.GoldSerialByDayBean;

import java.util.ArrayList;
import java.util.List;

/** The coins of the last days, one cell a day; the cell without a day opens all the changes. */
public class GoldHistoryAdapter extends RecyclerView.Adapter<GoldHistoryAdapter.Holder> {
    private final Context context;
    private List<GoldSerialByDayBean> days = new ArrayList<>();

    public GoldHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoldSerialByDayBean> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gold_item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoldSerialByDayBean day = days.get(position);
        if (day.getDate() == null) {
            holder.tvDate.setText("明细");
            holder.tvGold.setText("更多 >");
            holder.itemView.setOnClickListener(v -> GoldSerialListActivity.start(context));
        } else {
            holder.tvDate.setText(day.getDate());
            holder.tvGold.setText("+" + AmountFormatter.format(day.getGoldSum()));
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvGold;

        Holder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_history_date);
            tvGold = itemView.findViewById(R.id.tv_history_gold);
        }
    }
}
