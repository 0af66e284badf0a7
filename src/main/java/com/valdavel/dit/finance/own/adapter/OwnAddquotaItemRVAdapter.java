/*
 * Renders one cell per credit option in a stage's grid, showing its name, an icon and a status
 * label derived from the option status string. setDate stores the list and redraws. Each bind also
 * records the root cell's layout width and height, which getWidth and getItemH return. Only
 * options in the "UN_AUDITING" status become clickable, and of those only the "ZHIMA" option
 * starts an action through AddQuotaUtils, with fast double taps ignored.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnFinOptions;
import com.valdavel.dit.finance.own.utils.AddQuotaUtils;

import java.util.List;

public class OwnAddquotaItemRVAdapter extends RecyclerView.Adapter<OwnAddquotaItemRVAdapter.ViewHolder> {
    private Context mContext;

    private List<OwnFinOptions> date;

    //item的宽高
    int itemW = 0;
    int itemH = 0;

    public OwnAddquotaItemRVAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_quota_rv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // These are the layout params as inflated, so they may be a fixed size or a
        // MATCH_PARENT/WRAP_CONTENT constant; both stay 0 until the first bind.
        itemW = holder.ll_root.getLayoutParams().width;
        itemH = holder.ll_root.getLayoutParams().height;

        OwnFinOptions ownFinOptions = date.get(position);

        holder.tvName.setText(ownFinOptions.getOptionName());
        Glide.with(mContext).load(AmountFormatter2.getImageUrl(ownFinOptions.getAuthedImg())).into(holder.ivIcon);
        // 只有未认证的条目可以点击
        boolean isHaveSuoQuotaStatus = false;
        // Three status strings are handled: "UN_AUDITING" enables the label as "去认证" and marks the
        // cell clickable, while "AUDITING" and "AUDITED" disable it. Any other string leaves the
        // label as the recycled holder had it.
        switch (ownFinOptions.getOptionStatus()){
            case "UN_AUDITING":
                holder.tvStatus.setText("去认证");
                holder.tvStatus.setEnabled(true);
                isHaveSuoQuotaStatus = true;
                break;
            case "AUDITING":
                holder.tvStatus.setText("认证中");
                holder.tvStatus.setEnabled(false);
                break;
            case "AUDITED":
                holder.tvStatus.setText("已完成");
                holder.tvStatus.setEnabled(false);
        }


        // Both branches set clickability, so a recycled cell that was clickable is switched off
        // when it now holds an option in another status.
        if(isHaveSuoQuotaStatus){
            holder.ll_root.setClickable(true);
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ViewUtils.isFastDoubleClick()){
                        if("ZHIMA".equals(ownFinOptions.getOption())){
                            // The cast requires the adapter to be built with a BaseActivity
                            // context; any other Context throws ClassCastException on this tap.
                            AddQuotaUtils.startZHIMAXINYONG((BaseActivity) mContext);
                        }
                    }
                }
            });
        }else{
            holder.ll_root.setClickable(false);
        }

    }

    public int getWidth(){
        return itemW;
    }

    public int getItemH(){
        return itemH;
    }

    @Override
    public int getItemCount() {
        return date == null? 0: date.size();
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * after the next notify.
     */
    public void setDate(List<OwnFinOptions> date){
        this.date = date;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvName;
        TextView tvStatus;
        View ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
