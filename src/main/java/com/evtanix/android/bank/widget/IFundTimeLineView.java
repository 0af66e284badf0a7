/*
 * Draws one node of a horizontal timeline: a marker drawable with a background line and a progress
 * ("finished") line on each side of it. initAttributes reads the drawables and sizes from XML.
 * onMeasure and onSizeChanged call updateLayout, which sets the bounds of every drawable, and
 * onDraw only paints them within the bounds last computed. The marker is laid out first and all
 * four lines are derived from markerBounds, so that shared state must be set before the lines are
 * laid out. Setters that change only a field take effect at the next updateLayout, while
 * setMarker, setMarketOffsetPercent, setFinishedStartAndEndPercent and initLineType run it
 * themselves.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

/**
 * 时间线的自定义View
 */

public class IFundTimeLineView extends View {

    /**
     * 左对齐
     */
    public static final int POSITION_LEFT = 0;
    /**
     * 中对齐
     */
    public static final int POSITION_CENTER = 1;
    /**
     * 右对齐
     */
    public static final int POSITION_RIGHT = 2;

    private Drawable marker;//节点marker
    private Drawable startLine;
    private Drawable endLine;
    private Drawable finishedStartLine;
    private Drawable finishedEndLine;
    private Context context;
    private int markerSize;
    private int markerMargin;
    private int lineSize;
    /**
     * The Rect the marker reports from getBounds after setMarkerBounds; the line layouts read its
     * left, right and height.
     */
    private Rect markerBounds;
    /**
     * One of POSITION_LEFT, POSITION_CENTER or POSITION_RIGHT; any other value makes layoutMarker
     * leave the marker bounds unchanged.
     */
    private int marketPosition;
    /**
     * Horizontal shift of a centered marker as a fraction of the view width; for example, 0.1 on a
     * 200 px view moves it 20 px to the right.
     */
    private float marketOffsetPercent;
    /**
     * Pixel shift last derived from marketOffsetPercent for a centered marker; the other positions
     * leave it as it was.
     */
    private int marginWidth;
    /**
     * Fractions of each side's gap drawn as progress; layoutFinishedLines caps them at 1 but
     * leaves values below zero as given.
     */
    private float finishedStartPercent;
    private float finishedEndPercent;

    public IFundTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ifund_timeline_style);
        marker = a.getDrawable(R.styleable.ifund_timeline_style_marker);
        // The same attribute is read twice so that each side gets its own Drawable instance and
        // therefore its own bounds; with one shared object, the second setBounds would overwrite
        // the first. The finished lines are read the same way.
        startLine = a.getDrawable(R.styleable.ifund_timeline_style_lineNormal);
        endLine = a.getDrawable(R.styleable.ifund_timeline_style_lineNormal);
        finishedStartLine = a.getDrawable(R.styleable.ifund_timeline_style_lineFinished);
        finishedEndLine = a.getDrawable(R.styleable.ifund_timeline_style_lineFinished);
        // Defaults when an attribute is absent: a 25 px marker, a 0 px gap, a 2 px line and a
        // centered marker.
        markerSize = a.getDimensionPixelSize(R.styleable.ifund_timeline_style_markerSize, 25);
        markerMargin = a.getDimensionPixelOffset(R.styleable.ifund_timeline_style_markerMargin, 0);
        lineSize = a.getDimensionPixelSize(R.styleable.ifund_timeline_style_lineSize, 2);
        marketPosition = a.getInt(R.styleable.ifund_timeline_style_markerPosition, POSITION_CENTER);
        a.recycle();
        //默认marker样式
        if (marker == null) {
            marker = context.getResources().getDrawable(R.drawable.ifund_time_line_marker_default);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size is just the marker plus padding; the lines add no width, so under
        // wrap_content the view is only as large as the marker.
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        //调整宽高
        int measuredWidth = resolveMeasureSize(width, widthMeasureSpec, 0);
        int measuredHeight = resolveMeasureSize(height, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
        //更新需要绘制的View和line的Bounds
        updateLayout();
    }

    /**
     * Applies the spec to the desired size. UNSPECIFIED keeps it, EXACTLY takes the spec size, and
     * AT_MOST takes the smaller one and flags MEASURED_STATE_TOO_SMALL when the spec wins; for
     * example, desired 25 under AT_MOST 20 gives 20 with that flag. Every caller passes 0 for
     * childMeasuredState, so the final OR adds nothing.
     */
    private int resolveMeasureSize(int primary, int measureSpec, int childMeasuredState) {
        int result = primary;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = primary;
                break;
            case MeasureSpec.AT_MOST:
                if (specSize < primary) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = primary;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /**
     * 更新需要绘制的View和line的Bounds
     */
    private void updateLayout() {
        int startX = getPaddingLeft();
        int endX = getPaddingRight();
        int startY = getPaddingTop();
        int endY = getPaddingBottom();
        int width = getWidth();
        int height = getHeight();
        // The marker edge is the smallest of markerSize, the padded content width and the padded
        // content height; for example, markerSize 25 in a 200x20 view with no padding gives 20.
        // The variable named endX holds the right padding, not an x coordinate.
        int realSize = Math.min(markerSize, Math.min(width - startX - endX, height - startY - endY));
        //布局需要绘制的View
        layoutMarker(startX, startY, width, height, realSize);
        //布局背景的line
        layoutLines(startY, width);
        //布局进度的line
        layoutFinishedLines(startY, width);
    }

    private void layoutMarker(int paddingLeft, int paddingTop, int width, int height, int realSize) {
        // Centered example with width 200, height 40, realSize 25 and offset 0.1: left = 100 - 12
        // + 20 = 108, right = 100 + 12 + 20 = 132, top 8, bottom 32, so integer halving makes the
        // marker 24 px square. The right position sits flush with the view's right edge at the top
        // padding and ignores the right padding. The left position sits at the left and top
        // padding.
        if (marketPosition == POSITION_CENTER) {
            //marker在中心位置，并按比例水平偏移
            marginWidth = (int) (marketOffsetPercent * width);
            setMarkerBounds((int) (width / 2 - realSize / 2 + marketOffsetPercent * width), height / 2 - realSize / 2, (int) (width / 2 + realSize / 2 + marketOffsetPercent * width), height / 2 + realSize / 2);
        } else if (marketPosition == POSITION_RIGHT) {
            //marker在最右边
            setMarkerBounds(width - realSize, paddingTop, width, paddingTop + realSize);
        } else if (marketPosition == POSITION_LEFT) {
            //marker在最左边
            setMarkerBounds(paddingLeft, paddingTop, paddingLeft + realSize, paddingTop + realSize);
        }
    }

    private void setMarkerBounds(int start, int top, int end, int bottom) {
        // A null marker leaves markerBounds at its last value, or null if nothing was ever laid
        // out.
        if (marker != null) {
            marker.setBounds(start, top, end, bottom);
            markerBounds = marker.getBounds();
        }
    }

    private void layoutLines(int startY, int width) {
        if (startLine != null) {
            // Both background lines sit at the top padding plus half the marker height and are
            // lineSize thick. The left line runs from x 0 to markerMargin before the marker, and
            // the right line runs from markerMargin after the marker to the view width.
            startLine.setBounds(0, markerBounds.height() / 2 + startY, markerBounds.left - markerMargin, markerBounds.height() / 2 + startY + lineSize);
        }
        if (endLine != null) {
            endLine.setBounds(markerBounds.right + markerMargin, markerBounds.height() / 2 + startY, width, markerBounds.height() / 2 + startY + lineSize);
        }
    }

    /**
     * The left progress line grows from x 0 toward the marker and the right one from the marker
     * toward the right edge. For example, with marker left 108, right 132, width 200, both
     * percents 0.5 and margin 0, they span 0 to 54 and 132 to 166. The caps below are written back
     * into the fields.
     */
    private void layoutFinishedLines(int startY, int width) {
        //进度比例最大为1
        if (finishedStartPercent >= 1) {
            finishedStartPercent = 1f;
        }
        if (finishedEndPercent >= 1) {
            finishedEndPercent = 1f;
        }
        if (finishedStartLine != null) {
            int startEnd = (int) (markerBounds.left * finishedStartPercent);
            finishedStartLine.setBounds(0, markerBounds.height() / 2 + startY, startEnd - markerMargin, markerBounds.height() / 2 + startY + lineSize);
        }
        if (finishedEndLine != null) {
            int maxEnd = (int) ((width - markerBounds.right) * finishedEndPercent + markerBounds.right);
            finishedEndLine.setBounds(markerBounds.right + markerMargin, markerBounds.height() / 2 + startY, maxEnd, markerBounds.height() / 2 + startY + lineSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints the marker, then the background lines, then the progress lines, so a progress
        // line covers the background line wherever they overlap.
        super.onDraw(canvas);
        drawMarker(canvas);
        drawStartLine(canvas);
        drawEndLine(canvas);
        drawFinishedStartLine(canvas);
        drawFinishedEndLine(canvas);
    }

    private void drawMarker(Canvas canvas) {
        if (marker != null) {
            marker.draw(canvas);
        }
    }

    private void drawStartLine(Canvas canvas) {
        if (startLine != null) {
            startLine.draw(canvas);
        }
    }

    private void drawEndLine(Canvas canvas) {
        if (endLine != null) {
            endLine.draw(canvas);
        }
    }

    private void drawFinishedStartLine(Canvas canvas) {
        if (finishedStartLine != null) {
            finishedStartLine.draw(canvas);
        }
    }

    private void drawFinishedEndLine(Canvas canvas) {
        if (finishedEndLine != null) {
            finishedEndLine.draw(canvas);
        }
    }

    /**
     * Unlike the other drawable setters, this one re-lays out and invalidates at once.
     */
    public void setMarker(Drawable marker) {
        this.marker = marker;
        updateLayout();
        invalidate();
    }

    /**
     * Takes effect at the next updateLayout; until then the new drawable has no bounds set by this
     * view.
     */
    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
    }

    /**
     * Read only by onMeasure and updateLayout, so the change shows after the next measure or
     * layout pass.
     */
    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    /**
     * Updates the bounds without calling invalidate, so the moved marker appears at the next draw.
     */
    public void setMarketOffsetPercent(float marketOffsetPercent) {
        this.marketOffsetPercent = marketOffsetPercent;
        updateLayout();
    }

    public int getMarketPosition() {
        return marketPosition;
    }

    public void setMarketPosition(int marketPosition) {
        this.marketPosition = marketPosition;
    }

    public void setFinishedStartLine(Drawable finishedStartLine) {
        this.finishedStartLine = finishedStartLine;
    }

    public void setFinishedEndLine(Drawable finishedEndLine) {
        this.finishedEndLine = finishedEndLine;
    }

    /**
     * Both fractions are stored as given and capped during the layout that follows.
     */
    public void setFinishedStartAndEndPercent(float finishedStartPercent, float finishedEndPercent) {
        this.finishedStartPercent = finishedStartPercent;
        this.finishedEndPercent = finishedEndPercent;
        updateLayout();
    }

    public int getMarginWidth() {
        return marginWidth;
    }

    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    /**
     * A value of 1 drops the lines left of the marker, 2 drops those to the right, and 3 drops all
     * four; any other value keeps every line. The bounds are then recomputed.
     */
    public void initLineType(int lineType) {
        if (lineType == 1) {
            //isFirst
            setStartLine(null);
            setFinishedStartLine(null);
        } else if (lineType == 2) {
            //isLast
            setEndLine(null);
            setFinishedEndLine(null);
        } else if (lineType == 3) {
            setStartLine(null);
            setEndLine(null);
            setFinishedStartLine(null);
            setFinishedEndLine(null);
        }
        updateLayout();
    }


}
