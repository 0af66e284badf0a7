package com.valdavel.dit.finance.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.index.bean.PrimaryEntrance;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.v2.HomeUtil;

import java.util.ArrayList;
import java.util.List;

/** The finance home's row of first-level entries: icon and name; a tap goes where the entry says. */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {
    private final Context context;
    private final List<PrimaryEntrance> data = new ArrayList<>();

    public PrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PrimaryEntrance> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.finance_item_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PrimaryEntrance entrance = data.get(position);
        holder.tvName.setText(entrance.getName());
        ImageLoaderManager.getInstance().displayImage(ImageUrlUtils.getImageUrl(entrance.getIcon()), holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    HomeUtil.jumpMainEntrance(context, entrance.getClickType(), entrance.getUrl(), entrance.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
