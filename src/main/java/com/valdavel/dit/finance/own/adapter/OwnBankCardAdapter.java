/*
 * Shows the user's bank cards with icon, name, number and a check mark on the master card, drawing
 * from the list held by CommonAdapter. Tapping a row makes it the only master card and redraws,
 * and getCheckedCard reads back that choice.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnBankCardInfo;

public class OwnBankCardAdapter extends CommonAdapter<OwnBankCardInfo> {

    private Context mContext;

    public OwnBankCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, OwnBankCardInfo bankCardInfo, int position) {
        TextView tvBankName = holder.getView(R.id.tv_bank_name, TextView.class);
        ImageView ivBankIcon = holder.getView(R.id.iv_icon, ImageView.class);
        Glide.with(mContext).load(AmountFormatter2.getImageUrl(bankCardInfo.getBankImg())).into(ivBankIcon);
        holder.getView(R.id.tv_bank_name, TextView.class).setText(bankCardInfo.getBankName());
        holder.getView(R.id.tv_number, TextView.class).setText(bankCardInfo.getBankNumber());
        holder.getView(R.id.ctv_cheak, CheckedTextView.class).setChecked(bankCardInfo.isMaster());
        // The comparison is by reference, so after a tap exactly the tapped object is master and
        // every other entry is cleared, even if several entries started as master.
        holder.itemView.setOnClickListener(v -> {
            for (OwnBankCardInfo info : mDatas) {
                info.setMaster(info == bankCardInfo);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bank_card_item;
    }

    /**
     * Returns the first card flagged as master, or null when the list is null, empty or has none
     * flagged.
     */
    public OwnBankCardInfo getCheckedCard(){
        if(mDatas == null || mDatas.size() == 0){
            return null;
        }else{
            for(OwnBankCardInfo info : mDatas){
                if(info.isMaster()){
                    return info;
                }
            }
            return null;
        }
    }
}
