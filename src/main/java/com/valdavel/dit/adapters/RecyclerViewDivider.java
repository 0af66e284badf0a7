package com.valdavel.dit.adapters;

import android.content.Context;

import com.valdavel.dit.widegts.RecycleViewDivider;

/** The list's row divider under this name. */
public class RecyclerViewDivider extends RecycleViewDivider {
    public RecyclerViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
