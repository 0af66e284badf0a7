package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.dit.fund.ths.bean.FundPoition;

import java.util.ArrayList;
import java.util.List;

/**
 * The holdings by group (e.g. money funds, bond funds): the group's name, value and income, then its
 * funds (the group's fund list, a {@link FundHoldAdapter}).
 */
public class FundGroupAdapter extends RecyclerView.Adapter<FundGroupAdapter.GroupHolder> {
    private final Context context;
    private final List<FundPoition.FundGroupListBean> groups = new ArrayList<>();

    public FundGroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<FundPoition.FundGroupListBean> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        group.addView(title);
        RecyclerView funds = new RecyclerView(context);
        funds.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        group.addView(funds);
        return new GroupHolder(group, title, funds);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        FundPoition.FundGroupListBean group = groups.get(position);
        holder.title.setText(group.getFundGroupName() + "  " + group.getCurrentVauleGroup()
                + "  昨日收益 " + group.getYesterdayIncomeGroup());
        holder.funds.setAdapter(new FundHoldAdapter(context, group.getFundList()));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView funds;

        GroupHolder(LinearLayout itemView, TextView title, RecyclerView funds) {
            super(itemView);
            this.title = title;
            this.funds = funds;
        }
    }
}
