/*
 * Shows one card per repayment order in a RecyclerView. Each card has a status icon and colours
 * picked from the period repay status, amounts with the yuan suffix, period progress, the order
 * description, order total, order date and due date. setData replaces the list and addData appends
 * to it; both refresh the whole list. Tapping a card opens the repayment detail screen for that
 * payment id unless the tap comes too soon after the previous one. Every tap is then reported to
 * the analytics click aspect.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnRepaymentInfo;
import com.valdavel.dit.finance.own.ui.OwnRepaymentDetailAc;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnRepaymentAdapter extends RecyclerView.Adapter<OwnRepaymentAdapter.ViewHolder> {
    private Context mContext;
    private List<OwnRepaymentInfo> data;

    public OwnRepaymentAdapter(Context mContext) {
        this.mContext = mContext;
        // Colours are resolved once here, so binding only assigns stored ints. The final colour
        // fields declared below are set only in this constructor.
        red = mContext.getResources().getColor(R.color.red);
        black = mContext.getResources().getColor(R.color.black);
        gray = mContext.getResources().getColor(R.color.text_gray_lili);
        orange = mContext.getResources().getColor(R.color.finance_orange);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repayment_item, parent, false);
        return new ViewHolder(view);
    }

    private final int red;
    private final int orange;
    private final int black;
    private final int gray;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OwnRepaymentInfo info = data.get(position);
        //判断还款是否逾期
        switch (info.getPeriodRepayStatus()) {
            case "PAIDOFF": //已还款
                Glide.with(mContext).load(R.mipmap.finance_repay_finish).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(gray);
                holder.mTvCurrentPayNum.setTextColor(gray);
                break;
            case "REPAY": //待还款
            case "REPAYING": //待还款
                Glide.with(mContext).load(R.mipmap.finance_repay_ing).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(black);
                holder.mTvCurrentPayNum.setTextColor(orange);
                break;
            case "OVERDUE": //逾期
                Glide.with(mContext).load(R.mipmap.finance_repay_timeout).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(black);
                holder.mTvCurrentPayNum.setTextColor(red);
                break;
        }
        //当前应还
        holder.mTvCurrentPayNum.setText(info.getCurrentRepayAmount() + "元");
        //期数
        holder.mTvCurrentPeriodNum.setText(info.getCurrentPeriodNumber() + "/" + info.getPeriodNumber());
        holder.mTvTotlePayNum.setText(info.getRepayAmount() + "元");
        holder.mTvName.setText(info.getOrderDesc());
        holder.mTvPrice.setText("总价: " + info.getOrderAmount() + "元");
        holder.mTvDate.setText("下单时间：" + info.getPaymentDate());
        holder.mTvCurrentDateNum.setText(info.getRepayDate());
        // A new listener is set on every bind and captures this row's info, so a recycled holder
        // opens the payment it currently shows.
        holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the click is reported to the analytics aspect after the handler has run
                JoinPoint joinPoint = Factory.makeJP(ROOT_CLICK_STATIC_PART, this, this, v);
                try {
                    try {
                        if (!ViewUtils.isFastClick()) {
                            OwnRepaymentDetailAc.lancherPage(mContext, info.getPayId());
                        }
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    // Any throwable from the handler or the aspect is passed on as it is, checked
                    // or not, without wrapping.
                    throw this.<RuntimeException>sneakyThrow(throwable);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<OwnRepaymentInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * data must already be set through setData. The new entries go after the existing rows.
     */
    public void addData(List<OwnRepaymentInfo> info) {
        data.addAll(info);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_status)
        ImageView mIvStatus;
        @BindView(R.id.tv_current_pay)
        TextView mTvCurrentPay;
        @BindView(R.id.tv_current_pay_num)
        TextView mTvCurrentPayNum;
        @BindView(R.id.tv_current_date_num)
        TextView mTvCurrentDateNum;
        @BindView(R.id.tv_totle_pay_num)
        TextView mTvTotlePayNum;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_current_period_num)
        TextView mTvCurrentPeriodNum;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.rl_root)
        RelativeLayout mRlRoot;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Describes the row listener's onClick; each tap builds its join point from this.
     */
    private static final JoinPoint.StaticPart ROOT_CLICK_STATIC_PART;

    static {
        Factory factory = new Factory("OwnRepaymentAdapter.java", OwnRepaymentAdapter.class);
        ROOT_CLICK_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.finance.own.adapter.OwnRepaymentAdapter$1", "android.view.View", "v", "", "void"), 135);
    }

}
