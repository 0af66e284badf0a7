package com.valdavel.photoalbum.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid that survives the list changing under a layout pass (the lists change from worker
 * events): such a pass is dropped, the next one lays the new items out.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.valdavel.basiclibrary.utils.LogUtils.e("WrapContentGridLayoutManager", String.valueOf(e.getMessage()));
        }
    }
}
