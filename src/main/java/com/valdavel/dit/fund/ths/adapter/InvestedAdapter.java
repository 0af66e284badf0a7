package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.List;

/** The invested funds: a row a fund (name and amount); a category row stands out. */
public class InvestedAdapter extends RecyclerView.Adapter<InvestedAdapter.RowHolder> {
    private final Context context;
    private final List<FundIncome> incomes;

    public InvestedAdapter(Context context, List<FundIncome> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public int getItemViewType(int position) {
        return incomes.get(position).getType();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == FundIncome.TYPE_CATEGORY) {
            row.setBackgroundColor(0xFFF6F6F6);
        }
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        FundIncome income = incomes.get(position);
        ((TextView) holder.itemView).setText(income.getName() + "    " + income.getAmount());
    }

    @Override
    public int getItemCount() {
        return incomes == null ? 0 : incomes.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(TextView itemView) {
            super(itemView);
        }
    }
}
