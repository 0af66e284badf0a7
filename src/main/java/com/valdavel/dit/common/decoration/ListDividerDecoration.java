package com.valdavel.dit.common.decoration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdavel.framework.widgets.LineItemDecoration;

/** A thin grey line (its height in dp) under each row of a list, and under the last one when asked. */
public class ListDividerDecoration extends LineItemDecoration {
    private RecyclerView list;

    public ListDividerDecoration(Context context, float heightDp, boolean underLast) {
        super(Color.parseColor("#E0E0E0"), Math.max(1, Math.round(heightDp * context.getResources().getDisplayMetrics().density)), 0, 0);
        if (!underLast) {
            setExcludeFilter(position -> list != null && position == list.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        list = parent;
        super.getItemOffsets(outRect, view, parent, state);
    }
}
