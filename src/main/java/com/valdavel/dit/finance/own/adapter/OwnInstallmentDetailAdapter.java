/*
 * Fills a list of installment rows, each showing its one-based number, repayment date and
 * principal with the yuan suffix, or one empty-state layout when there is nothing to show.
 * getItemViewType picks a single row kind for the whole list, getLayoutId maps that kind to a
 * layout, and convert fills only kind 1 rows.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.basiclibrary.adapter.BaseCommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnInstallmentDetailInfo;

public class OwnInstallmentDetailAdapter extends BaseCommonAdapter<OwnInstallmentDetailInfo> {
    private Context mContext;
    public OwnInstallmentDetailAdapter(Context context){
        this.mContext=context;
    }

    @Override
    public void convert(CommonViewHolder holder, OwnInstallmentDetailInfo data, int position) {
        switch (getItemViewType(position)) {
            case 1:
                holder.getView(R.id.tv_percent, TextView.class).setText(position+1+"");
                holder.getView(R.id.tv_date, TextView.class).setText(data.getRepayDate());
                holder.getView(R.id.tv_price, TextView.class).setText(data.getPrincipal()+"元");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case 0:
                layoutId = R.layout.finance_order_empty;
                break;
            default:
                layoutId = R.layout.installment_detail_item_;
                break;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Kind 0, the empty layout, is chosen for a null list or a list holding exactly one entry
        // with an empty principal. For example, one entry with principal "" gives 0, while two
        // entries give 1 whatever they hold. Position is ignored, so every row gets the same kind.
        return mDatas != null && (mDatas.size() != 1 || !TextUtils.isEmpty(mDatas.get(0).getPrincipal())) ? 1 : 0;
    }
}
