package com.valdavel.basiclibrary.adapter;

import android.view.View;

/**
 * The view holder of CommonAdapter (BaseViewHolder).
 */
public class CommonViewHolder extends BaseViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
