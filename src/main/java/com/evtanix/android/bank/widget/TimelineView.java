package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A step of a vertical time line: the marker in the middle and the line above it (start) and below
 * it (end). initLine says which lines the step has: 1 only the end line (the first step), 2 only
 * the start line (the last step), 3 none (a single step), anything else both.
 */
public class TimelineView extends View {
    /** The state of a step, which picks its marker and line colour. */
    public enum Status {
        COMPLETED, ACTIVE, INACTIVE, FAIL
    }

    private Drawable marker;
    private Drawable startLine;
    private Drawable endLine;
    private int lineType;
    private final int markerSize;
    private final int lineWidth;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = (int) (14 * density);
        lineWidth = Math.max(1, (int) (2 * density));
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    public void initLine(int lineType) {
        this.lineType = lineType;
        if (lineType == 1) {
            startLine = null;
        } else if (lineType == 2) {
            endLine = null;
        } else if (lineType == 3) {
            startLine = null;
            endLine = null;
        }
        invalidate();
    }

    public int getLineType() {
        return lineType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(markerSize * 3, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        Rect markerBounds = new Rect(centerX - markerSize / 2, centerY - markerSize / 2,
                centerX + markerSize / 2, centerY + markerSize / 2);
        if (startLine != null) {
            startLine.setBounds(centerX - lineWidth / 2, 0, centerX + (lineWidth + 1) / 2, markerBounds.top);
            startLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.setBounds(centerX - lineWidth / 2, markerBounds.bottom, centerX + (lineWidth + 1) / 2, getHeight());
            endLine.draw(canvas);
        }
        if (marker != null) {
            marker.setBounds(markerBounds);
            marker.draw(canvas);
        }
    }
}
