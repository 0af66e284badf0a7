package com.valdavel.dit.common.adapter;

import android.support.v7.widget.RecyclerView;

/** BaseRecyclerAdapter under the name that the ticket panels use. */
public abstract class CommonAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {
}
