package com.valdavel.dit.finance.puhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.BankInfo;

import java.util.ArrayList;

/** The banks a card can be added for; a tap hands the bank back to the screen that asked (result 10, "bankinfo"). */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<BankInfo> data;

    public BankListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choice_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BankInfo bankInfo = data.get(position);
        Glide.with(mContext).load(bankInfo.getBankimg()).into(holder.ivIcon);
        holder.tvBankName.setText(bankInfo.getBankname());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    ((Activity) mContext).setResult(10, new Intent().putExtra("bankinfo", bankInfo));
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setBanks(ArrayList<BankInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvBankName;
        final View root;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            root = itemView.findViewById(R.id.root);
        }
    }
}
