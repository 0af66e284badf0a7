/*
 * Draws a solid parallelogram that fills the view's bounds, with optional text centered in it, and
 * notifies an optional listener after each draw. The colors, slant angle, text and text size come
 * from the pm_* XML attributes in the constructor. The paints, the outline path and the horizontal
 * offset of the slanted edges are built lazily on the first onDraw, using the size at that moment,
 * and are reused afterwards. setText only changes the string and requests a redraw.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

public class Parallelogram extends View {
    private int backgroundColor;
    /**
     * Slant angle in degrees, default 60; only its radian form, angleRadians, is used when
     * drawing.
     */
    private float angle;
    private String text;
    private int textColor;
    private int textSize;
    private OnDrawFinishListener onDrawFinishListener;

    private Paint fillPaint;
    private Paint textPaint;
    private Path path;
    /**
     * Horizontal inset of the slanted edges; it stays 0 until the first draw, so getMarginLength
     * returns 0 before then.
     */
    private float marginLength;
    private float angleRadians;

    public Parallelogram(Context context) {
        this(context, null);
    }

    public Parallelogram(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Parallelogram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor ends here, so the pm_* attributes are always read and angleRadians
        // always derived.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Parallelogram, defStyleAttr, 0);
        backgroundColor = typedArray.getColor(R.styleable.Parallelogram_pm_background, getResources().getColor(R.color.ifund_black));
        angle = typedArray.getFloat(R.styleable.Parallelogram_pm_angle, 60);
        textColor = typedArray.getColor(R.styleable.Parallelogram_pm_textColor, getResources().getColor(R.color.ifund_black));
        textSize = typedArray.getDimensionPixelSize(R.styleable.Parallelogram_pm_textSize, getResources().getDimensionPixelOffset(R.dimen.ifund_size_6));
        text = typedArray.getString(R.styleable.Parallelogram_pm_text);
        angleRadians = (float) ((angle * Math.PI) / 180);
        typedArray.recycle();
    }

    private void initPaint() {
        if (fillPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);

            fillPaint = new Paint();

            path = new Path();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(backgroundColor);
            fillPaint.setStyle(Paint.Style.FILL);
            // 边距宽度
            marginLength = (float) (getHeight() / Math.tan(angleRadians));

            path.moveTo(marginLength, 0f);
            path.lineTo(getWidth(), 0f);
            path.lineTo(getWidth() - marginLength, getHeight());
            path.lineTo(0f, getHeight());
            path.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // fillPaint doubles as the "already initialized" flag, so initPaint runs once and later
        // draws reuse the path built for the first size.
        if (fillPaint == null) {
            initPaint();
        }
        canvas.drawPath(path, fillPaint);
        drawText(canvas);

        // Fires after every draw, not just the first.
        if (onDrawFinishListener != null) {
            onDrawFinishListener.onDrawFinish();
        }
    }

    private void drawText(Canvas canvas) {
        if (text != null) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离

            // top is negative and bottom positive, so subtracting their average centers the glyph
            // box; e.g. height 60, top −30, bottom 8 gives 30 + 15 − 4 = 41.
            float baseLineY = getHeight() / 2 - top / 2 - bottom / 2;//基线中间点的y轴计算公式
            canvas.drawText(text, getWidth() / 2, baseLineY, textPaint);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOnDrawFinishListener(OnDrawFinishListener onDrawFinishListener) {
        this.onDrawFinishListener = onDrawFinishListener;
    }

    public float getMarginLength() {
        return marginLength;
    }

    public interface OnDrawFinishListener {
        void onDrawFinish();
    }
}
