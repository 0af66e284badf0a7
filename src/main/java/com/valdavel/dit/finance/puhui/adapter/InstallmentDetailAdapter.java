package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.basiclibrary.adapter.BaseCommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.InstallmentInfo;

/** The repayment plan of the chosen instalments, or an empty row while only a placeholder is held. */
public class InstallmentDetailAdapter extends BaseCommonAdapter<InstallmentInfo> {
    private final Context mContext;

    public InstallmentDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void convert(CommonViewHolder holder, InstallmentInfo data, int position) {
        if (getItemViewType(position) == 1) {
            holder.getView(R.id.tv_percent, TextView.class).setText(position + 1 + "");
            holder.getView(R.id.tv_date, TextView.class).setText(data.getRepayDate());
            holder.getView(R.id.tv_price, TextView.class).setText(data.getApplyAmount() + "元");
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.finance_order_empty : R.layout.installment_detail_item_;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas != null && (mDatas.size() != 1 || !TextUtils.isEmpty(mDatas.get(0).getApplyAmount())) ? 1 : 0;
    }
}
