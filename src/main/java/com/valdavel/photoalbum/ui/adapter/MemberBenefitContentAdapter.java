package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.beans.MemberBenefitSubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefits of the selected membership level: picture and title.
 */
public class MemberBenefitContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MemberBenefitSubBean> items = new ArrayList<>();
    private final int layoutId;

    public MemberBenefitContentAdapter(Context context, List<MemberBenefitSubBean> items, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        setData(items);
    }

    public void setData(List<MemberBenefitSubBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberBenefitSubBean item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
        Glide.with(context).load(item.getIcon()).placeholder(R.mipmap.default_empty_photo).into(icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
