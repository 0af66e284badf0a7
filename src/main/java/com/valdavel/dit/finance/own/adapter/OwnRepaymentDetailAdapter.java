/*
 * Lists the periods of one installment plan. It marks the current period, shows each period's
 * amount, due date and status, and lets one row at a time expand into a breakdown of repay amount,
 * amount, principal, interest, installment charge, penalty interest and refund. onBindViewHolder
 * restores expansion from openPos and fills the row. The row click toggles its breakdown and
 * collapses the one open before. Because holders are reused, binding resets colours and the
 * penalty label only when the holder shows they were changed for an earlier row.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnRepaymentDetailInfo;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnRepaymentDetailAdapter extends RecyclerView.Adapter<OwnRepaymentDetailAdapter.ViewHolder> {
    private Context mContext;
    private List<OwnRepaymentDetailInfo> data;
    private final int gray;
    private final int red;
    private final int black;
    private final int yellow;

    /**
     * Colours are resolved once here, so binding only assigns stored ints.
     */
    public OwnRepaymentDetailAdapter(Context mContext) {
        this.mContext = mContext;
        gray = ContextCompat.getColor(mContext, R.color.text_gray_lili);
        red = ContextCompat.getColor(mContext, R.color.red);
        black = ContextCompat.getColor(mContext, R.color.black);
        yellow = ContextCompat.getColor(mContext, R.color.c3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.repayment_detail_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * -1 means no row is expanded. openPos survives recycling. openViewHolder, the holder last
     * bound to the open row, is only used to collapse that row directly.
     */
    private int openPos = -1;
    private ViewHolder openViewHolder;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Expansion follows openPos, so a recycled holder does not keep another row's expanded
        // state, and the holder that now shows the open row is the one a later tap collapses.
        if (openPos == position) {
            ViewUtils.show(holder.detail);
            openViewHolder = holder;
        } else {
            ViewUtils.hide(holder.detail);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the click is reported to the analytics aspect after the handler has run
                JoinPoint joinPoint = Factory.makeJP(ITEM_CLICK_STATIC_PART, this, this, v);
                try {
                    try {
                        // The toggle follows the holder's visible state. Collapsing clears
                        // openPos. Expanding first hides the previously open row's detail through
                        // openViewHolder, then records this row as the open one.
                        if (holder.detail.getVisibility() == View.VISIBLE) {
                            holder.detail.setVisibility(View.GONE);
                            openPos = -1;

                        } else {
                            if(openPos != -1 && openViewHolder != null){
                                openViewHolder.detail.setVisibility(View.GONE);
                            }
                            holder.detail.setVisibility(View.VISIBLE);
                            openPos = position;
                            openViewHolder = holder;
                        }
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw this.<RuntimeException>sneakyThrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        OwnRepaymentDetailInfo info = data.get(position);
        // Parsing and then formatting with the same DATE_FORMAT produces the date string that
        // daysUntil receives further down.
        final long repayTime = DateUtils.parseDate(DateUtils.DATE_FORMAT, info.getRepayDate());
        final String repayDateStr = DateUtils.formatDate(DateUtils.DATE_FORMAT, repayTime);
        boolean currentFlag = false;
        // A row is the current period when its one-based number equals getCurrentNum. With
        // getCurrentNum 3, the row at position 2 is checked and drawn in the yellow field's
        // colour.
        if (position + 1 == info.getCurrentNum()) {
            holder.ctvPercent.setChecked(true);
            holder.tvPrice.setTextColor(yellow);
            holder.tvDate.setTextColor(yellow);
            holder.tvStatus.setTextColor(yellow);
            currentFlag = true;
        } else if (holder.ctvPercent.isChecked()) {
            holder.ctvPercent.setChecked(false);
            holder.tvPrice.setTextColor(black);
            holder.tvDate.setTextColor(gray);
            holder.tvStatus.setTextColor(gray);
        }
        holder.ctvPercent.setText(position + 1 + "");
        holder.tvPrice.setText(AmountFormatter.format(info.getAmount()) + "元");
        holder.tvDate.setText(info.getRepayDate());
        switch (info.getStatus()) {
            case "PAIDOFF":
                // A visible tvFaxi means the holder last showed an overdue row with a red status.
                // The status turns gray again unless this row is the current period, which keeps
                // yellow.
                if (holder.tvFaxi.getVisibility() == View.VISIBLE) {
                    ViewUtils.hide(holder.tvFaxi);
                    if (!currentFlag)
                        holder.tvStatus.setTextColor(gray);
                }
                holder.tvStatus.setText("已还");
                break;
            case "REPAY":
            case "REPAYING":
                if (holder.tvFaxi.getVisibility() == View.VISIBLE) {
                    ViewUtils.hide(holder.tvFaxi);
                    if (!currentFlag)
                        holder.tvStatus.setTextColor(gray);
                }
                // These are the days until the formatted due date; 5 gives 距离还款5天.
                int daysLeft = DateUtils.daysUntil(repayDateStr);
                holder.tvStatus.setText("距离还款" + daysLeft + "天");
                break;
            case "OVERDUE":
                // The overdue case is the only one that shows the penalty label; the paid and
                // pending cases hide it again on a recycled holder.
                holder.tvStatus.setText("逾期" + info.getOverdueDays() + "天");
                holder.tvStatus.setTextColor(red);
                ViewUtils.show((View) holder.tvFaxi);
                holder.tvFaxi.setText("+罚息" + AmountFormatter.format(info.getPenaltyInterest()) + "元");
                break;
        }
        // Each breakdown value is written as ¥ plus the formatted amount, in yellow when above
        // zero and black otherwise.
        setTv(holder.tv1, info.getRepayAmount());
        setTv(holder.tv2, info.getAmount());
        setTv(holder.tv3, info.getPrincipal());
        setTv(holder.tv4, info.getInterest());
        setTv(holder.tv5, info.getInstallmentCharge());
        setTv(holder.tv6, info.getPenaltyInterest());
        setTv(holder.tv7, info.getCurrentRefund());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * openPos is not reset, so after new data the row at that index still binds expanded.
     */
    public void setData(List<OwnRepaymentDetailInfo> dates) {
        this.data = dates;
        notifyDataSetChanged();
    }

    private String formatMoney(double cent) {
        return "¥" + AmountFormatter.format(cent);
    }

    private int getTvColor(double cent) {
        // A positive value such as 12.5 gets yellow; zero and negative values get black.
        return cent > 0 ? yellow : black;
    }

    private void setTv(TextView tv, double cent) {
        tv.setText(formatMoney(cent));
        tv.setTextColor(getTvColor(cent));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView ctvPercent;
        TextView tvPrice;
        TextView tvDate;
        TextView tvStatus;
        LinearLayout detail;
        LinearLayout ll_item;
        LinearLayout ll_root;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tvFaxi;

        /**
         * Views are looked up once per holder. The casts require each id in repayment_detail_item
         * to have the matching view type.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ctvPercent = (CheckedTextView) itemView.findViewById(R.id.ctv_percent);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvFaxi = (TextView) itemView.findViewById(R.id.tv_faxi);
            detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            tv1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv3 = (TextView) itemView.findViewById(R.id.tv_3);
            tv4 = (TextView) itemView.findViewById(R.id.tv_4);
            tv5 = (TextView) itemView.findViewById(R.id.tv_5);
            tv6 = (TextView) itemView.findViewById(R.id.tv_6);
            tv7 = (TextView) itemView.findViewById(R.id.tv_7);
        }
    }
    /**
     * Describes the row listener's onClick; each tap builds its join point from this.
     */
    private static final JoinPoint.StaticPart ITEM_CLICK_STATIC_PART;

    static {
        Factory factory = new Factory("OwnRepaymentDetailAdapter.java", OwnRepaymentDetailAdapter.class);
        ITEM_CLICK_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.finance.own.adapter.OwnRepaymentDetailAdapter$1", "android.view.View", "v", "", "void"), 85);
    }

}
