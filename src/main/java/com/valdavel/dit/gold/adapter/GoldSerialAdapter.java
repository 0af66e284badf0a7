package com.valdavel.dit.gold.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.dit.R;
import com.valdavel.dit.gold.bean.GoldSerialBean;

import java.util.ArrayList;
import java.util.List;

/** The changes of the user's coins, a page at a time: what for, when, and how many (gained in red). */
public class GoldSerialAdapter extends RecyclerView.Adapter<GoldSerialAdapter.Holder> {
    private final Context context;
    private final List<GoldSerialBean> serials = new ArrayList<>();

    public GoldSerialAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoldSerialBean> list) {
        serials.clear();
        addData(list);
    }

    public void addData(List<GoldSerialBean> list) {
        if (list != null) {
            serials.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gold_item_serial, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoldSerialBean serial = serials.get(position);
        holder.tvTitle.setText(serial.getTitle());
        holder.tvTime.setText(serial.getCreated());
        boolean gained = serial.getGoldChange() >= 0;
        holder.tvChange.setText((gained ? "+" : "") + AmountFormatter.format(serial.getGoldChange()));
        holder.tvChange.setTextColor(context.getResources().getColor(gained ? R.color.ds_red : R.color.ds_text));
    }

    @Override
    public int getItemCount() {
        return serials.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvChange;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_serial_title);
            tvTime = itemView.findViewById(R.id.tv_serial_time);
            tvChange = itemView.findViewById(R.id.tv_serial_change);
        }
    }
}
