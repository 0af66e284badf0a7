/*
 * Shows a list of credit-quota stages, each row holding a title toggle, a stage label and a nested
 * grid of that stage's options. setData stores the stage list and redraws. For each bound row,
 * onBindViewHolder builds a fresh OwnAddquotaItemRVAdapter and hands it that stage's options, so
 * this adapter owns the stages and the inner one owns only the option cells.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnFinOptions;
import com.valdavel.dit.finance.own.bean.OwnFinStage;

import java.util.List;

/**
 * 描述: 授信加油站条目Adapter
 */

public class OwnAddQuotaAdapter extends RecyclerView.Adapter<OwnAddQuotaAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Null until setData is called; getItemCount reports 0 meanwhile, so onBindViewHolder is never
     * reached with a null list.
     */
    private List<OwnFinStage> data;

    public OwnAddQuotaAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.own_add_quota_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OwnFinStage ownFinStage = data.get(position);
        // An unlocked stage shows its option grid and a checked toggle, and a locked one hides the
        // grid and unchecks it. Both branches set both views because a recycled holder keeps the
        // previous row's state.
        if(!ownFinStage.isLocked()){
            ViewUtils.show(holder.rv);
            holder.ctvSuoQuota.setChecked(true);
        }else{
            ViewUtils.hide(holder.rv);
            holder.ctvSuoQuota.setChecked(false);
        }
        holder.tvLevel.setText(ownFinStage.getStageName());
        holder.ctvSuoQuota.setText(ownFinStage.getTitle());
        List<OwnFinOptions> options = ownFinStage.getOptions();
        if(options!=null && options.size()>0){
            // The column count equals the option count, capped at three. For example, 2 options
            // give 2 columns, and 5 options give 3 columns over two rows.
            int spancount = options.size();
            GridLayoutManager manager = new GridLayoutManager(mContext, spancount>3?3:spancount);
            holder.rv.setLayoutManager(manager);
            // The grid sits inside the outer list, so its own nested scrolling is turned off and
            // the outer list does the scrolling.
            holder.rv.setNestedScrollingEnabled(false);
            holder.rv.setHasFixedSize(true);
            OwnAddquotaItemRVAdapter ownAddquotaItemRVAdapter = new OwnAddquotaItemRVAdapter(mContext);
            holder.rv.setAdapter(ownAddquotaItemRVAdapter);
            ownAddquotaItemRVAdapter.setDate(options);
        }else{
            // Without options the grid is hidden and the toggle unchecked, even for an unlocked
            // stage, which overrides the choice made above.
            holder.rv.setVisibility(View.GONE);
            holder.ctvSuoQuota.setChecked(false);
        }


    }

    @Override
    public int getItemCount() {
        return data == null? 0: data.size();
    }

    public void setData(List<OwnFinStage> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        CheckedTextView ctvSuoQuota;
        TextView tvLevel;
        RelativeLayout rlItem;
        RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            ctvSuoQuota = itemView.findViewById(R.id.ctv_suo_quota);
            tvLevel = itemView.findViewById(R.id.tv_level);
            rlItem = itemView.findViewById(R.id.rl_item);
            rv = itemView.findViewById(R.id.rv);
        }
    }
}
