/*
 * Draws a filled half ellipse spanning the whole view, using a fill colour and a direction read
 * from the semicircle_style attributes.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

public class Semicircle extends View {
    private final int defaultFillColor = Color.parseColor("#ffffff");
    private int fillColor;
    private int direction = 0;
    private Paint paint;

    public Semicircle(Context context) {
        this(context, null);
    }

    public Semicircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Semicircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.semicircle_style);

        fillColor = ta.getColor(R.styleable.semicircle_style_filledColor, defaultFillColor);
        direction = ta.getInt(R.styleable.semicircle_style_direction, 0);

        ta.recycle();

        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is twice the view height so that exactly half of it fits. Angles run clockwise
        // from three o'clock: for direction 0 the sweep from 180 to 360 passes the top, giving a
        // dome sitting on the bottom edge. For any other value the oval moves up by the view
        // height and the sweep from 0 to 180 passes the bottom, giving a bowl hanging from the top
        // edge.
        RectF rectf = new RectF(0, 0, getWidth(), getHeight() * 2);
        float sweepAngle = 180, start;
        if (direction == 0) {
            start = 180;
        } else {
            start = 0;
            rectf.offset(0, -getHeight());
        }
        canvas.drawArc(rectf, start, sweepAngle, false, paint);
    }
}
