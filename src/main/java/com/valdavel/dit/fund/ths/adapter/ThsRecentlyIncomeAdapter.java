/*
 * Lists the RecentlyTrendsBean entries of ThsDetailBean, one row layout per entry, showing the
 * date, income and yield. onCreateViewHolder and onBindViewHolder hand off to createAreaHolder and
 * bindAreaHolder. setItems swaps the list and redraws it.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.fund.ths.bean.ThsDetailBean;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts each holder to AreaHolder. The
 * cast holds because every holder comes from createAreaHolder.
 */
public class ThsRecentlyIncomeAdapter extends RecyclerView.Adapter {
    private List<ThsDetailBean.RecentlyTrendsBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAreaHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAreaHolder((AreaHolder) holder, position);
    }

    public void setItems(List<ThsDetailBean.RecentlyTrendsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tvDate;

        @Bind(R.id.tv_yied)
        TextView tvYied;

        @Bind(R.id.tv_avgYied)
        TextView tvAvgYied;

        @Bind(R.id.line)
        View line;

        public AreaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Every row inflates ths_item_area_income, whatever viewType is.
     */
    public AreaHolder createAreaHolder(ViewGroup parent,int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_area_income,parent,false);
        AreaHolder holder= new AreaHolder(view);
        return holder;
    }

    public void bindAreaHolder(AreaHolder holder, int pos){
        ThsDetailBean.RecentlyTrendsBean bean= items.get(pos);
        holder.tvDate.setText(bean.getDateStr());
        holder.tvYied.setText(bean.getFundIncome());
        // The yield gets a percent sign, e.g. 3.2 shows as 3.2%, while the income is shown as
        // returned.
        holder.tvAvgYied.setText(bean.getYield()+"%");
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
