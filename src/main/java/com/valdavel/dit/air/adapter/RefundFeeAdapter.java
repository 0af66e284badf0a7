package com.valdavel.dit.air.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.RefundBean;

import java.util.ArrayList;
import java.util.List;

/** A ticket's refund rules: until when each applies and its fee. */
public class RefundFeeAdapter extends RecyclerView.Adapter<OrderDetailShowAdapter.Holder> {
    private final Context context;
    private List<RefundBean> refunds;

    public RefundFeeAdapter(Context context, List<RefundBean> refunds) {
        this.context = context;
        this.refunds = refunds == null ? new ArrayList<RefundBean>() : refunds;
    }

    public void setData(List<RefundBean> refunds) {
        this.refunds = refunds == null ? new ArrayList<RefundBean>() : refunds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return refunds.size();
    }

    @Override
    public OrderDetailShowAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderDetailShowAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_order_detail_line, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderDetailShowAdapter.Holder holder, int position) {
        holder.tvTitle.setText(refunds.get(position).getTime());
        holder.tvPrice.setText(refunds.get(position).getFee());
    }
}
