package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart of shares (a fund's assets by kind, an account's assets by group): one arc per value,
 * in its colour, sized by its share of the sum; the total and its label in the middle, and each
 * title with its percentage below the ring.
 */
public class PieChart extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String centerText = "";
    private String centerLabel = "";
    private float[] values = new float[0];
    private String[] titles = new String[0];
    private int[] colors = new int[0];

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    /** The total shown in the middle, its label, and one value, title and colour per share. */
    public void setData(String centerText, String centerLabel, float[] values, String[] titles, int[] colors) {
        this.centerText = centerText == null ? "" : centerText;
        this.centerLabel = centerLabel == null ? "" : centerLabel;
        this.values = values == null ? new float[0] : values;
        this.titles = titles == null ? new String[0] : titles;
        this.colors = colors == null ? new int[0] : colors;
        invalidate();
    }

    /** The share of the value at the index in percent of all values (0 when there is no sum). */
    public float getPercent(int index) {
        float sum = 0;
        for (float value : values) {
            sum += Math.max(0, value);
        }
        return sum <= 0 || index < 0 || index >= values.length ? 0 : Math.max(0, values[index]) * 100f / sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float legendHeight = 18 * density * ((titles.length + 1) / 2);
        float size = Math.min(getWidth(), getHeight() - legendHeight);
        if (size <= 0) {
            return;
        }
        float stroke = size / 8;
        arcPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke / 2;
        oval.set(left, stroke / 2, left + size - stroke, size - stroke / 2);
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = getPercent(i) * 3.6f;
            arcPaint.setColor(colors.length == 0 ? Color.GRAY : colors[i % colors.length]);
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            start += sweep;
        }
        textPaint.setTextSize(16 * density);
        canvas.drawText(centerText, getWidth() / 2f, size / 2, textPaint);
        textPaint.setTextSize(12 * density);
        canvas.drawText(centerLabel, getWidth() / 2f, size / 2 + 16 * density, textPaint);
        for (int i = 0; i < titles.length; i++) {
            float x = getWidth() * (i % 2 == 0 ? 0.25f : 0.75f);
            float y = size + 18 * density * (i / 2 + 1);
            textPaint.setColor(colors.length == 0 ? Color.GRAY : colors[i % colors.length]);
            canvas.drawText(titles[i] + String.format(" %.2f%%", getPercent(i)), x, y, textPaint);
        }
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }
}
