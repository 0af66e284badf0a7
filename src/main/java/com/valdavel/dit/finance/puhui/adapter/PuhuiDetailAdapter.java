package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valdavel.basiclibrary.adapter.BaseCommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnInstallmentDetailInfo;

/** The instalments of a plan: number, due date, principal and fee. */
public class PuhuiDetailAdapter extends BaseCommonAdapter<OwnInstallmentDetailInfo> {
    private final Context mContext;

    public PuhuiDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void convert(CommonViewHolder holder, OwnInstallmentDetailInfo data, int position) {
        holder.getView(R.id.tv_percent, TextView.class).setText(position + 1 + "");
        holder.getView(R.id.tv_date, TextView.class).setText(data.getRepayDate());
        String fee = data.getServiceCharge() == null ? "" : "(含服务费" + data.getServiceCharge() + "元)";
        holder.getView(R.id.tv_price, TextView.class).setText(data.getPrincipal() + "元" + fee);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.installment_detail_item_;
    }
}
