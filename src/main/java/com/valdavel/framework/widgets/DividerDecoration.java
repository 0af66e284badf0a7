package com.valdavel.framework.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of a colour and height under each item of a list, except the items the skip rule names.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /** Says which adapter positions get no line. */
    public interface SkipRule {
        boolean shouldSkip(int position);
    }

    private final Paint paint = new Paint();
    private final int height;
    private SkipRule skipRule;

    public DividerDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setSkipRule(SkipRule skipRule) {
        this.skipRule = skipRule;
    }

    private boolean skip(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION || (skipRule != null && skipRule.shouldSkip(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, skip(parent, view) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!skip(parent, child)) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
