package com.valdavel.framework.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of a colour and height under each item of a list, indented on both sides, except the
 * items the exclude filter names.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    /** Says which adapter positions get no line. */
    public interface ExcludeFilter {
        boolean isExcluded(int requestPosition);
    }

    private final Paint paint = new Paint();
    private final int height;
    private final int marginLeft;
    private final int marginRight;
    private ExcludeFilter excludeFilter;

    public LineItemDecoration(int color, int height, int marginLeft, int marginRight) {
        paint.setColor(color);
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public void setExcludeFilter(ExcludeFilter excludeFilter) {
        this.excludeFilter = excludeFilter;
    }

    private boolean excluded(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION || (excludeFilter != null && excludeFilter.isExcluded(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, excluded(parent, view) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!excluded(parent, child)) {
                canvas.drawRect(child.getLeft() + marginLeft, child.getBottom(), child.getRight() - marginRight,
                        child.getBottom() + height, paint);
            }
        }
    }
}
