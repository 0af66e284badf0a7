/*
 * Lists repayment records in a RecyclerView. Each RepaymentInfo fills one repayment_item row with
 * a status icon, status colours, amounts, period progress and two dates, and tapping the row opens
 * RepaymentDetailActivity for that record's id. Colours are resolved once in the constructor and
 * reused on every bind. setData replaces the list and addData appends to it, so setData must come
 * first with a non-null list.
 */
package com.valdavel.dit.finance.puhui.adapter;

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
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.RepaymentInfo;
import com.valdavel.dit.finance.puhui.ui.RepaymentDetailActivity;

import java.util.List;

public class RepaymentAdapter extends RecyclerView.Adapter<RepaymentAdapter.ViewHolder> {
    private List<RepaymentInfo> repayments;
    private Context context;
    /**
     * Resolved from resources once here, so binding a row costs no resource lookups.
     */
    private final int redColor;
    private final int blackColor;
    private final int orangeColor;
    private final int textGrayColor;

    public RepaymentAdapter(Context mContext) {
        this.context = mContext;
        this.redColor = mContext.getResources().getColor(R.color.red);
        this.blackColor = mContext.getResources().getColor(R.color.black);
        this.textGrayColor = mContext.getResources().getColor(R.color.text_gray_lili);
        this.orangeColor = mContext.getResources().getColor(R.color.finance_orange);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params and the RecyclerView adds it itself.
        View    view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.repayment_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        final RepaymentInfo info = repayments.get(position);
        // Status 1 or 3 shows the in-progress icon with an orange amount. Status 0 or 4 shows the
        // finished icon with both texts gray. Status 2 shows the overdue icon with a red amount.
        // Any other value leaves the icon and colours as the reused holder last had them.
        switch (info.getRefundstatus()){
            case 1:
            case 3:
                Glide.with(context).load(R.mipmap.finance_repay_ing).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(blackColor);
                holder.mTvCurrentPayNum.setTextColor(orangeColor);
                break;
            case 0:
            case 4:
                Glide.with(context).load(R.mipmap.finance_repay_finish).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(textGrayColor);
                holder.mTvCurrentPayNum.setTextColor(textGrayColor);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.finance_repay_timeout).into(holder.mIvStatus);
                holder.mTvCurrentPay.setTextColor(blackColor);
                holder.mTvCurrentPayNum.setTextColor(redColor);
                break;
        }
        holder.mTvCurrentPayNum.setText(info.getCurrentrefundamount()+"元");
        // Shows period progress as current over total; for example, current 3 of 12 reads "3/12".
        holder.mTvCurrentPeriodNum.setText(info.getCurrentperiodnum()+"/"+info.getApplyperiodnum());
        holder.mTvTotlePayNum.setText(info.getRefundamount()+"元");
        holder.mTvName.setText("商品名称: "+info.getGoodsname());
        holder.mTvPrice.setText("总价: "+info.getApplyamt()+"元");
        // The order date and the due date are both formatted with the same DateUtils.pattern.
        String format  = DateUtils.format(DateUtils.pattern, info.getCreateTime());
        holder.mTvDate.setText("下单时间：" + format);
        holder.mTvCurrentDateNum.setText(DateUtils.format(DateUtils.pattern,info.getDueday()));
        // A new listener is set on each bind. It replaces the previous one and captures this row's
        // info, so a reused holder opens the record it now shows.
        holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                RepaymentDetailActivity.lancherPage(context,info.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return repayments == null ? 0 : repayments.size();
    }

    /**
     * Static, so it holds no reference to the adapter; all view fields are filled by the bind call
     * in its constructor.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder {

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
     * Keeps the caller's list itself; a null list makes getItemCount return 0.
     */
    public void setData(List<RepaymentInfo> repayments) {
        this.repayments = repayments;
        notifyDataSetChanged();
    }
    /**
     * Appends into the list given to setData; if setData was never called this throws a
     * NullPointerException.
     */
    public void addData(List<RepaymentInfo> repayments) {
        this.repayments.addAll(repayments);
        notifyDataSetChanged();
    }


}
