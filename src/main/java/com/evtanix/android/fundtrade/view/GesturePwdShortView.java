package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small preview of the gesture being set: nine dots, those of the first drawing filled, so
 * the user can repeat it.
 */
public class GesturePwdShortView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pattern = "";

    public GesturePwdShortView(Context context) {
        super(context);
    }

    public GesturePwdShortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the pattern's points ("" shows none). */
    public void reSetShortView(String pattern) {
        this.pattern = pattern == null ? "" : pattern;
        invalidate();
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            boolean on = pattern.indexOf((char) ('1' + i)) >= 0;
            paint.setColor(on ? Color.rgb(0x1A, 0x73, 0xE8) : Color.rgb(0x88, 0x88, 0x88));
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, cell / 4, paint);
        }
    }
}
