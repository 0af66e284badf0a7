package com.valdavel.dit.finance.puhui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The raise screen's gauge: an arc filled to the current quota in ten-thousands, out of the
 * highest quota (5, i.e. 50,000), with the value written in its middle.
 */
public class FinanceProgressView extends View {
    private static final double MAX_VALUE = 5;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double mCurrentValue;

    public FinanceProgressView(Context context) {
        this(context, null);
    }

    public FinanceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(8 * density);
        track.setColor(0xFFDFDFDF);
        progress.set(track);
        progress.setColor(0xFFC1A96B);
        text.setColor(0xFF212121);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * density);
        setMinimumHeight((int) (160 * density));
    }

    /** The quota in ten-thousands (e.g. 1.5 for 15,000). */
    public void setmCurrentValue(double value) {
        mCurrentValue = Math.max(0, value);
        invalidate();
    }

    public double getmCurrentValue() {
        return mCurrentValue;
    }

    /** The share of the arc filled, 0 to 1. */
    public float getProgress() {
        return (float) Math.min(1, mCurrentValue / MAX_VALUE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * pad;
        float left = (getWidth() - size) / 2;
        oval.set(left, pad, left + size, pad + size);
        canvas.drawArc(oval, 150, 240, false, track);
        canvas.drawArc(oval, 150, 240 * getProgress(), false, progress);
        canvas.drawText(String.format("%.2f万", mCurrentValue), getWidth() / 2f, pad + size / 2, text);
    }
}
