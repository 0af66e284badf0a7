package com.valdavel.photoalbum.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the cells of a grid: mode 0 all around each cell, mode 1 only between cells.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private int mode;
    private int spanCount = 1;

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void attach(RecyclerView recyclerView, GridLayoutManager manager) {
        spanCount = manager.getSpanCount();
        recyclerView.invalidateItemDecorations();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == 0) {
            outRect.set(space, space, space, space);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
