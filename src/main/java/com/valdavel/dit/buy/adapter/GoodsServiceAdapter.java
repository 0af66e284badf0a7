package com.valdavel.dit.buy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.buy.bean.GoodsDetailServiceBean;

import java.util.ArrayList;
import java.util.List;

/** A product's services, a row each: the service's name over what it means. */
public class GoodsServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private List<GoodsDetailServiceBean> services = new ArrayList<>();

    public GoodsServiceAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<GoodsDetailServiceBean> services) {
        this.services = services == null ? new ArrayList<>() : services;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.goods_item_service, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsDetailServiceBean service = services.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_service_title)).setText(service.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_service_content)).setText(service.getContent());
    }
}
