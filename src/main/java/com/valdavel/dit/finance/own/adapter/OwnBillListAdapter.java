/*
 * Lists monthly bills grouped under year headers. Each row shows the month title, the period from
 * the previous bill day to the current one, and either the amount or an unbilled label. Tapping a
 * row opens OwnBillDetailAc for that bill's id, with fast double taps ignored.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.view.View;

import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.BillMonthBean;
import com.valdavel.dit.finance.own.ui.OwnBillDetailAc;

public class OwnBillListAdapter extends CommonAdapter<BillMonthBean> {

    private Context mContext;

    public OwnBillListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, final BillMonthBean bean, int position) {
        // A year header appears above the first row and wherever the year differs from the row
        // before. For example, rows with years A, A, B get headers on rows 0 and 2. This gives one
        // header per year only when rows of the same year are adjacent.
        if (position == 0) {
            ViewUtils.show(holder.findView(R.id.tv_year));
            holder.setText(R.id.tv_year, bean.getBillYearValue() + "年");
        } else {
            BillMonthBean lastBean = mDatas.get(position-1);
            if (lastBean.getBillYearValue() != bean.getBillYearValue()) {
                ViewUtils.show(holder.findView(R.id.tv_year));
                holder.setText(R.id.tv_year, bean.getBillYearValue() + "年");
            } else {
                ViewUtils.hide(holder.findView(R.id.tv_year));
            }
        }
        holder.setText(R.id.tv_title, bean.getBillMonthValue() + "月账单");
        holder.setText(R.id.tv_date, DateUtils.format(DateUtils.PATTERN_BILL_DAY, bean.getBillDayPre()) + "-" + DateUtils.format(DateUtils.PATTERN_BILL_DAY, bean.getBillDay()));
        // 1: 未出账
        if(bean.getBillStatus() == 1){
            holder.setText(R.id.tv_price, "未出账");
        }else{
            // Totals below zero take the "-¥" prefix and all others take "¥"; the number text
            // itself comes from AmountFormatter.
            if(bean.getTotalAmount()<0){
                holder.setText(R.id.tv_price, "-¥" + AmountFormatter.formatAmount(bean.getTotalAmount()));
            }else{
                holder.setText(R.id.tv_price, "¥" + AmountFormatter.formatAmount(bean.getTotalAmount()));
            }
        }
        // The listener is set again on every bind and captures this row's bean, so a recycled view
        // opens the right bill.
        holder.findView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    OwnBillDetailAc.lanchePage(mContext, bean.getId());
                }
            }
        });
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.own_item_bill_list;
    }
}
