/*
 * Lists FundIncome rows in a RecyclerView whose look depends on a mode passed to the constructor.
 * onBindViewHolder hands the row's bean to the holder and calls bind. bind sets visibility and
 * text color by mode, then writes the row's name and amount. Every row uses the same item layout.
 * The adapter keeps the given list reference, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.List;

public class HoldDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<FundIncome> incomes;
    /**
     * Fixed for the adapter's lifetime; values 1 to 5 pick a branch in ViewHolder.bind, and any
     * other value leaves the row as inflated.
     */
    private int mode;
    private int reserved;

    public HoldDetailAdapter(Context context, List<FundIncome> incomes, int mode) {
        this.context = context;
        this.incomes = incomes;
        this.mode = mode;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflateItem(parent, R.layout.item_ths_day_income));

        return viewHolder;
    }

    private View inflateItem(ViewGroup viewGroup, @LayoutRes int layoutId) {
        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // params without adding the view, which RecyclerView does itself.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FundIncome fundIncome = incomes.get(position);
        // A null element is skipped, so the recycled holder keeps its previous texts.
        if (fundIncome != null) {
            viewHolder.income = fundIncome;
            viewHolder.bind(position);
        }
    }

    @Override
    public void onClick(View v) {

        if (!ViewUtils.isFastClick()) {

            Object tag = v.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                v.getId();
                ViewHolder holder = (ViewHolder) tag;
            }
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows.
        return !CollectionUtils.isEmpty(incomes) ? incomes.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_wf_income)
        TextView tvWfIncome;
        @Bind(R.id.tv_wf_time)
        TextView tvWfTime;
        @Bind(R.id.tv_balance)
        TextView tvBlance;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_income_amount)
        TextView tvIncomeAmount;
        @Bind(R.id.ll_right_info)
        View rightInfoView;
        @Bind(R.id.ll_right_info_with_arrow)
        View rightWithArrowView;

        FundIncome income;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(int position) {

            // Reads the list again by position, the same element onBindViewHolder stored in
            // income.
            FundIncome rowData = incomes.get(position);

            if (rowData != null) {
                // Each branch touches only the views it names. Since mode is fixed, every row gets
                // the same settings. For example, mode 3 hides tvTime and tvBlance and turns the
                // amount black, while mode 1 shows tvTime, hides tvBlance and keeps the layout's
                // color.
                if (mode == 1) {
                    ViewUtils.visible(tvTime);
                    ViewUtils.gone(tvBlance);
                } else if (mode == 2) {
                    ViewUtils.visible(tvTime);
                    ViewUtils.visible(tvBlance);
                    tvIncomeAmount.setTextColor(ViewUtils.getColor(R.color.black));
                } else if (mode == 3) {
                    ViewUtils.gone(tvTime);
                    ViewUtils.gone(tvBlance);
                    tvIncomeAmount.setTextColor(ViewUtils.getColor(R.color.black));
                } else if (mode == 4) {
                    ViewUtils.visible(tvWfTime);
                    ViewUtils.visible(tvTime);
                    ViewUtils.visible(rightInfoView);
                    ViewUtils.gone(rightWithArrowView);
                } else if (mode == 5) {
                    ViewUtils.visible(tvTime);
                } else if (mode == 5) {
                    tvIncomeAmount.setTextColor(ViewUtils.getColor(R.color.black));
                }
                // Name and amount are written in every mode, after the mode-specific visibility
                // step.
                tvWfIncome.setText(rowData.getName());
                tvIncomeAmount.setText(rowData.getAmount());
            }


        }
    }
}
