/*
 * Draws one horizontal bar whose filled length follows a fraction from 0 to 1, centred vertically
 * and inset by the left and right padding. Its colour and thickness come from styled attributes,
 * with built-in defaults; setReachedPercent and setReachedBarColor change the state and trigger a
 * redraw.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

/**
 * 精选系列产品模块进度条
 */
public class MarketSeriesProgressBar extends View {

    private Paint paint;
    private int reachedBarColor;

    /**
     * Bar thickness in pixels; the default is 4 px, and a styled dimension overrides it.
     */
    private float reachedBarHeight;

    private float reachedPercent;

    private RectF progressRect = new RectF();

    public MarketSeriesProgressBar(Context context) {
        this(context, null);
    }

    public MarketSeriesProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSeriesProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are set first so they serve as fallbacks when the attributes are absent.
        initDefaults();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarketSeriesProgressBar);
        reachedBarColor = typedArray.getColor(R.styleable.MarketSeriesProgressBar_reachedBarColor, reachedBarColor);
        reachedBarHeight = typedArray.getDimension(R.styleable.MarketSeriesProgressBar_reachedBarHeight, reachedBarHeight);
        typedArray.recycle();

        // The paint is built after the attributes are read, so it takes the final colour.
        initPaint();
    }

    private void initDefaults() {
        reachedBarColor = getContext().getResources().getColor(R.color.ifund_market_fund_list_progress_reached_color);
        reachedBarHeight = 4f;
        reachedPercent = 0;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(reachedBarColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        progressRect.left = getPaddingLeft();
        progressRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        progressRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
        // With width 200, padding 10 on each side and a fraction of 0.45, right = 10 + 180 * 0.45
        // = 91.
        progressRect.right = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getReachedPercent();

        canvas.drawRect(progressRect, paint);
    }

    public float getReachedPercent() {
        return reachedPercent;
    }

    public void setReachedPercent(float reachedPercent) {
        // Out-of-range values such as 1.2 or -0.1 are dropped and the old fraction stays.
        if (reachedPercent >= 0 && reachedPercent <= 1) {
            this.reachedPercent = reachedPercent;
            invalidate();
        }
    }

    /**
     * 设置颜色
     *
     * @param color 颜色值（注意是ARGB形式）
     */
    public void setReachedBarColor(int color) {
        // Redraws only when the colour actually changes.
        if (paint.getColor() != color) {
            reachedBarColor = color;
            paint.setColor(color);
            invalidate();
        }
    }
}
