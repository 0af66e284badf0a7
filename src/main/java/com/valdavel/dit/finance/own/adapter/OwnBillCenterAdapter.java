/*
 * Lists bill orders with their creation time, description and total amount, using the list held by
 * CommonAdapter.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;

import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.BillOrderBean;

public class OwnBillCenterAdapter extends CommonAdapter<BillOrderBean> {

    private Context mContext;

    public OwnBillCenterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, BillOrderBean bean, int position) {
        // The divider is hidden above the first row only, so lines appear between rows but not at
        // the top. The show branch is needed because holders are recycled.
        if(position == 0){
            ViewUtils.hide(holder.findView(R.id.view_line));
        }else{
            ViewUtils.show(holder.findView(R.id.view_line));
        }
        holder.setText(R.id.tv_date, DateUtils.format(DateUtils.PATTERN_ORDER_TIME,bean.getCreateTime()));
        holder.setText(R.id.tv_content, bean.getOrderDesc());
        // The yuan sign is prepended to whatever text AmountFormatter returns for the total.
        holder.setText(R.id.tv_price, "¥"+ AmountFormatter.formatAmount(bean.getTotalAmount()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.own_item_bill;
    }
}
