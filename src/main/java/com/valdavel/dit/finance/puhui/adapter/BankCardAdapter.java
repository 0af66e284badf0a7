package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.BankCardInfo;

/** The partner line's bank cards; the tick shows the main card, a tapped card takes it. */
public class BankCardAdapter extends CommonAdapter<BankCardInfo> {
    private final Context mContext;

    public BankCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, BankCardInfo info, int position) {
        ImageView ivBankIcon = holder.getView(R.id.iv_icon, ImageView.class);
        Glide.with(mContext).load(AmountFormatter2.getImageUrl(info.getBankimg())).into(ivBankIcon);
        holder.getView(R.id.tv_bank_name, TextView.class).setText(info.getBankname());
        holder.getView(R.id.tv_number, TextView.class).setText(info.getBankcardnum());
        holder.getView(R.id.ctv_cheak, CheckedTextView.class).setChecked(info.ismastercard());
        // A tapped card takes the tick; the screen's confirm sends it as the new main card.
        holder.itemView.setOnClickListener(v -> {
            for (BankCardInfo card : mDatas) {
                card.setIsmastercard(card == info);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bank_card_item;
    }

    /** The first main card, or null. */
    public BankCardInfo getCheckedCard() {
        for (BankCardInfo info : mDatas) {
            if (info.ismastercard()) {
                return info;
            }
        }
        return null;
    }
}
