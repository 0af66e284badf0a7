/*
 * Lists the repayment schedule of one installment plan, with one row per term showing its number,
 * due date and amount. setSchedules replaces the list by reference and redraws, and a null list
 * shows no rows. Each row shows the term total. When the reduced amount is above zero, that amount
 * is shown too and the total is struck through. Because rows are recycled, both branches set the
 * visibility and strike state every time.
 */
package com.valdavel.dit.finance.creditnum.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.creditnum.bean.FenQiPlan;

import java.util.ArrayList;
import java.util.List;

public class QdFenqiDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "QdFenqiDetailAdapter";

    private String extraInfo;
    private Context context;
    private List<FenQiPlan.InstallmentTermsBean.PlanBean.Schedule> schedules;

    public QdFenqiDetailAdapter(Context context) {
        this.context = context;
        schedules = new ArrayList<>();
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<FenQiPlan.InstallmentTermsBean.PlanBean.Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<FenQiPlan.InstallmentTermsBean.PlanBean.Schedule> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row keep the layout parameters
        // from its item layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_qd_fenqi_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(schedules.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setSchedules counts as zero rows.
        return schedules == null ? 0 : schedules.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_repay_amount)
        TextView tvAmount;
        @BindView(R.id.tv_repay_amount_old)
        TextView tvAmountOld;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_qi)
        TextView tvQi;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(FenQiPlan.InstallmentTermsBean.PlanBean.Schedule schedule) {
            // A null schedule leaves whatever the recycled row showed before.
            if (schedule == null) {
                return;
            }
            // Term number followed by a suffix character.
            tvQi.setText(schedule.getCurrTerm() + "期");
            tvDate.setText("" + schedule.getPmtDueDate());

            // a reduced amount shows next to the struck-through original amount
            if (schedule.getAfterReductionTotAmt() > 0.0) {
                // Made visible again because the else branch may have hidden it when this row
                // showed an earlier schedule.
                tvAmount.setVisibility(View.VISIBLE);
                // For example, a reduced amount of 95.5 against a total of 100 puts the reduced
                // value in tvAmount and the total, struck through, in tvAmountOld.
                tvAmount.setText(schedule.getAfterReductionTotAmt() + "元");
                tvAmountOld.setText(schedule.getTermTotAmt() + "元");
                // Only the strike-through flag is added; the other paint flags stay.
                tvAmountOld.setPaintFlags(tvAmountOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Zero or a negative reduced amount means only the term total is shown, with no
                // strike.
                tvAmount.setVisibility(View.GONE);
                // Recycled rows may still carry the strike from an earlier reduced schedule, so
                // the strike is cleared here.
                tvAmountOld.setPaintFlags(tvAmountOld.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                tvAmountOld.setText(schedule.getTermTotAmt() + "元");
            }
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
