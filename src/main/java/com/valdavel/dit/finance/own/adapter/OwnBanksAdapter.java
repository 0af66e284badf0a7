/*
 * Lists banks to choose from when adding a card, each row showing the bank's image and name.
 * setData stores the list and redraws. Tapping a row ends the hosting activity with result code 10
 * and the chosen OwnBankInfo in the "bankinfo" extra, so the caller reads the choice in its result
 * callback.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnBankInfo;

import java.util.ArrayList;

/**
 * 描述: 添加银行卡选择的银行
 */
public class OwnBanksAdapter extends RecyclerView.Adapter<OwnBanksAdapter.ViewHolder> {

    /**
     * Must be a BaseActivity, since the row click casts it to set the result and finish.
     */
    private Context mContext;

    /**
     * Null until setData is called; getItemCount then returns 0, so binding never reads it.
     */
    private ArrayList<OwnBankInfo> data;

    public OwnBanksAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choice_bank_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener created on each bind captures this row's bank
        // rather than a position, which can change as holders are recycled.
        final OwnBankInfo bankInfo = data.get(position);
        Glide.with(mContext).load(bankInfo.getBankimg()).into(holder.ivIcon);
        holder.tvBankName.setText(bankInfo.getBankname());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring fast repeated taps keeps a second tap from setting the result again
                // while the activity is already finishing.
                if(!ViewUtils.isFastDoubleClick()){
                    Intent intent = new Intent();
                    intent.putExtra("bankinfo", bankInfo);
                    ((BaseActivity)mContext).setResult(10, intent);
                    ((BaseActivity)mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null? 0: data.size();
    }

    public void setData(ArrayList<OwnBankInfo> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvBankName;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            root = itemView.findViewById(R.id.root);
        }
    }
}
