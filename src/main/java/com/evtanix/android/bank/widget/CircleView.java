/*
 * Paints a filled, anti-aliased oval that fills the view's bounds, which is a circle when the view
 * is square. The fill color is read from the cv_background attribute, or set later through
 * setBackgroud, which takes a color resource id and redraws.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

public class CircleView extends View {

    private Paint paint;
    private int backgroundColor;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads cv_background, defaulting to ifund_ft_white; every
        // constructor creates the paint.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        backgroundColor = tArray.getColor(R.styleable.CircleView_cv_background,
                getResources().getColor(R.color.ifund_ft_white));
        tArray.recycle();
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A full 360-degree sweep with useCenter true fills the whole oval; the RectF is rebuilt
        // on each draw, so it follows the current size.
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), 0, 360, true, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Style.FILL);
        // Takes whatever backgroundColor holds at this point. Constructors other than the
        // two-argument one leave it at 0, which is fully transparent.
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
    }

    public void setBackgroud(int color) {
        // The argument is resolved through getResources, so it must be a color resource id rather
        // than an ARGB value.
        paint.setColor(getResources().getColor(color));
        invalidate();
    }
}
