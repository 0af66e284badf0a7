package com.valdavel.basiclibrary.adapter;

import android.view.View;

/**
 * The view holder of BaseRecyclerAdapter (BaseViewHolder).
 */
public class RecyclerViewHolder extends BaseViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
