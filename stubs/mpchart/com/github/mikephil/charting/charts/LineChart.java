package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): draws the points as one line scaled
 * to the view, and tells its listener the point nearest to a touch.
 */
public class LineChart extends View {
    /** Told the touched point and its index. */
    public interface OnValueSelectedListener {
        void onValueSelected(Entry entry, int index);
    }

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Entry> entries = new ArrayList<>();
    private OnValueSelectedListener listener;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        line.setColor(0xFFC1A96B);
        setMinimumHeight((int) (160 * getResources().getDisplayMetrics().density));
    }

    public void setData(List<Entry> data) {
        entries.clear();
        if (data != null) {
            entries.addAll(data);
        }
        invalidate();
    }

    public List<Entry> getData() {
        return entries;
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Picks the point at an index, as a touch on it does. */
    public void highlight(int index) {
        if (listener != null && index >= 0 && index < entries.size()) {
            listener.onValueSelected(entries.get(index), index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty() || getWidth() == 0) {
            return false;
        }
        highlight(Math.round(event.getX() / getWidth() * (entries.size() - 1)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries.size() < 2) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getY());
            max = Math.max(max, e.getY());
        }
        float range = max - min == 0 ? 1 : max - min;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = getWidth() * i / (float) (entries.size() - 1);
            float y = getHeight() - (entries.get(i).getY() - min) / range * getHeight();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, line);
    }
}
