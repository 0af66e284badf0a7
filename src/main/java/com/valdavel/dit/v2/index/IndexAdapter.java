package com.valdavel.dit.v2.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.v2.index.bean.HomeModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner list of a home module: its items are read from the module's data (the third-party
 * data_list when fetched, else model_data) as a JSON list of the item type; each item fills one
 * row of the item layout.
 */
public abstract class IndexAdapter<T> extends RecyclerView.Adapter<IndexAdapter.Holder> {
    protected final Context mContext;
    protected List<T> items = new ArrayList<>();

    protected IndexAdapter(Context context) {
        mContext = context;
    }

    protected abstract Class<T> itemType();

    protected abstract int itemLayout();

    protected abstract void bind(View view, T item);

    public void setData(HomeModule module) {
        String json = !TextUtils.isEmpty(module.getData_list()) ? module.getData_list() : module.getModel_data();
        List<T> parsed = null;
        try {
            parsed = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, itemType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        items = parsed == null ? new ArrayList<T>() : parsed;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
