package com.valdavel.dit.common.adapter;

import android.support.v7.widget.RecyclerView;

/** A list whose rows report their taps (by position) to one listener. */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListenner(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Tells the listener of a tap on the row. */
    protected void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }
}
