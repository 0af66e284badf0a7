package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.FinInsmentsInfo;

import java.util.List;

/**
 * The instalments of one partner-line order: number, amount, due date and state (0 to repay, 1
 * repaid, 2 overdue with its penalty); a tap shows the instalment's parts.
 */
public class RepaymentDetailAdapter extends RecyclerView.Adapter<RepaymentDetailAdapter.ViewHolder> {
    private final Context mContext;
    private List<FinInsmentsInfo> data;
    private final int red;
    private final int current;

    public RepaymentDetailAdapter(Context context) {
        this.mContext = context;
        red = ContextCompat.getColor(context, R.color.red);
        current = ContextCompat.getColor(context, R.color.c3);
    }

    public void setData(List<FinInsmentsInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.repayment_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FinInsmentsInfo info = data.get(position);
        holder.ctvPercent.setText(info.getPeriodnum() + "/" + info.getInstallmentnum());
        holder.ctvPercent.setChecked(info.getPeriodnum() == info.getCurrentNum());
        holder.tvPrice.setText(AmountFormatter.format(info.getCurrentperiodamount()) + "元");
        holder.tvDate.setText(DateUtils.formatDate(DateUtils.DATE_FORMAT, info.getRepaydate()));
        holder.tvFaxi.setVisibility(View.GONE);
        switch (info.getStatus()) {
            case 1:
                holder.tvStatus.setText("已还");
                holder.tvStatus.setTextColor(holder.statusColors);
                break;
            case 2:
                holder.tvStatus.setText("逾期" + info.getOverduedays() + "天");
                holder.tvStatus.setTextColor(red);
                holder.tvFaxi.setVisibility(View.VISIBLE);
                holder.tvFaxi.setText("+罚息" + AmountFormatter.format(info.getPenaltyinterest()) + "元");
                break;
            default:
                holder.tvStatus.setText("待还");
                holder.tvStatus.setTextColor(current);
                break;
        }
        holder.tv1.setText("¥" + AmountFormatter.format(info.getRepayamount()));
        holder.tv2.setText("¥" + AmountFormatter.format(info.getAmount()));
        holder.tv3.setText("¥" + AmountFormatter.format(info.getPrincipal()));
        holder.tv4.setText("¥" + AmountFormatter.format(info.getInterest()));
        holder.tv5.setText("¥" + AmountFormatter.format(info.getInstallmentcharge()));
        holder.tv6.setText("¥" + AmountFormatter.format(info.getPenaltyinterest()));
        holder.tv7.setText("¥" + AmountFormatter.format(info.getCurrentrefund()));
        holder.detail.setVisibility(View.GONE);
        holder.item.setOnClickListener(v -> holder.detail.setVisibility(
                holder.detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView ctvPercent;
        final TextView tvPrice, tvDate, tvStatus, tvFaxi, tv1, tv2, tv3, tv4, tv5, tv6, tv7;
        final View detail, item;
        final ColorStateList statusColors;

        ViewHolder(View itemView) {
            super(itemView);
            ctvPercent = itemView.findViewById(R.id.ctv_percent);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            statusColors = tvStatus.getTextColors();
            tvFaxi = itemView.findViewById(R.id.tv_faxi);
            detail = itemView.findViewById(R.id.ll_detail);
            item = itemView.findViewById(R.id.ll_item);
            tv1 = itemView.findViewById(R.id.tv_1);
            tv2 = itemView.findViewById(R.id.tv_2);
            tv3 = itemView.findViewById(R.id.tv_3);
            tv4 = itemView.findViewById(R.id.tv_4);
            tv5 = itemView.findViewById(R.id.tv_5);
            tv6 = itemView.findViewById(R.id.tv_6);
            tv7 = itemView.findViewById(R.id.tv_7);
        }
    }
}
