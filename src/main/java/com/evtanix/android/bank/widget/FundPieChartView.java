/*
 * Draws a pie of percentage sectors clockwise from twelve o'clock, each filled from a parallel
 * array of colour resource ids, with an optional disc over the centre. setPercents and setColors
 * store their arrays and invalidate the view. When both arrays match in length,
 * startDrawByAnimator runs a FloatAnimator from 0 to 360; its updates set animatedSweep and
 * redraw, and drawSectors clips the sectors to that sweep while animation is on. onMeasure sets
 * the radius, and drawSectors draws around the centre that onDraw translates to.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evtanix.android.bank.R;

import java.util.ArrayList;

import unnamed.FloatAnimator;

public class FundPieChartView extends View {
    private Paint sectorPaint;
    private Paint centerPaint;
    private ArrayList<Float> percents;
    /**
     * Pixel radius used to size a non-exact measure; onMeasure then overwrites it with half the
     * smaller inner side.
     */
    private int radius = 150;
    /**
     * Current end of the animated sweep in degrees from the top, 0 until an animation updates it.
     */
    private float animatedSweep = 0.0f;
    private int animationTime;
    private boolean showAnimation;
    private Integer[] sectorColors;
    private int inCircleBackground;
    /**
     * Pixel radius of the centre disc, 0 unless set in the layout.
     */
    private int inCircleRadius;
    private boolean showInCircle;

    public FundPieChartView(Context context) {
        this(context, null);
    }

    public FundPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every instance reads its attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FundPieChartView, defStyleAttr, 0);
        animationTime = ta.getInteger(R.styleable.FundPieChartView_animation_time, 3000);
        showAnimation = ta.getBoolean(R.styleable.FundPieChartView_is_show_animation, false);
        inCircleBackground = ta.getColor(R.styleable.FundPieChartView_in_circle_background,
                getResources().getColor(R.color.ifund_ft_white));
        inCircleRadius = ta.getDimensionPixelOffset(R.styleable.FundPieChartView_in_circle_radius, 0);
        showInCircle = ta.getBoolean(R.styleable.FundPieChartView_is_show_in_circle, true);
        ta.recycle();
        initPaints();
    }

    private void initPaints() {
        sectorPaint = new Paint();
        sectorPaint.setColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        sectorPaint.setAntiAlias(true);
        sectorPaint.setStyle(Paint.Style.FILL);
        centerPaint = new Paint();
        // The disc colour is fixed here from the attribute, while sectorPaint's colour is replaced
        // for each sector.
        centerPaint.setColor(inCircleBackground);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // Exact specs are used as given; otherwise the diameter plus padding is requested, capped
        // by an AT_MOST limit. With radius 150, padding 10 on each side and AT_MOST 250, the width
        // is min(320, 250) = 250.
        if (wMode == MeasureSpec.EXACTLY) {
            width = wSize;
        } else {
            width = radius * 2 + getPaddingLeft() + getPaddingRight();
            if (wMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, wSize);
            }
        }
        if (hMode == MeasureSpec.EXACTLY) {
            height = hSize;
        } else {
            height = radius * 2 + getPaddingTop() + getPaddingBottom();
            if (hMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, hSize);
            }
        }
        setMeasuredDimension(width, height);
        // Because radius is rewritten here, a later non-exact measure starts from this value
        // rather than 150. Example: 250 × 250 with 10 padding gives radius 115.
        radius = (int) ((1.0f * Math.min(width - getPaddingLeft() - // 半径
                getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) / 2.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the centre of the padded area, so rects built around 0,0 are
        // centred. Width 400, left padding 20 and no right padding give x 210, the middle of
        // 20..400.
        canvas.translate((getWidth() + getPaddingLeft() - getPaddingRight()) / 2,
                (getHeight() + getPaddingTop() - getPaddingBottom()) / 2);
        drawSectors(canvas);
    }

    private void drawSectors(Canvas canvas) {
        if (percents != null && sectorColors != null) {
            RectF rect = new RectF(-radius, -radius, radius, radius);
            RectF inRect = new RectF(-inCircleRadius, -inCircleRadius, inCircleRadius, inCircleRadius);
            // Canvas angles run clockwise from three o'clock, so -90 is twelve o'clock.
            float startAngle = -90.0f;
            float sweepAngle = 0.0f;
            for (int i = 0; i < percents.size(); i++) {
                if (i == percents.size() - 1) {// 最后一个扇形直接算到270度，使圆闭合
                    // For percents 30 and 70, the first sector sweeps 108 and ends at 18, and the
                    // last sweeps 270 - 18 = 252. Any rounding, or a sum other than 100, is
                    // absorbed by the last sector.
                    sweepAngle = 270.0f - startAngle;
                } else {
                    sweepAngle = (360.0f * (percents.get(i) / 100));
                }
                if (showAnimation == false) {
                    sectorPaint.setColor(getResources().getColor(sectorColors[i]));
                    canvas.drawArc(rect, startAngle, sweepAngle, true, sectorPaint);
                } else if (Math.min(sweepAngle, animatedSweep - 90.0f - startAngle) >= 0.0f) {
                    sectorPaint.setColor(getResources().getColor(sectorColors[i]));
                    canvas.drawArc(rect, startAngle, Math.min(sweepAngle, animatedSweep - 90.0f
                            - startAngle), true, sectorPaint);
                }
                startAngle += sweepAngle;
                if (showInCircle) {
                    // The disc is redrawn after each sector in the same place, covering the centre
                    // of every sector drawn so far.
                    canvas.drawArc(inRect, 0.0f, 360.0f, true, centerPaint);
                }
            }
        }
    }

    /**
     * Builds a new animator on each call, running for animation_time from the layout (default
     * 3000).
     */
    private void startAnimation() {
        FloatAnimator animator = FloatAnimator.create(new float[]{0.0f, 360.0f});
        animator.setDuration(animationTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FloatAnimator.UpdateListener() {
            @Override
            public void onUpdate(FloatAnimator animation) {
                animatedSweep = animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 设置饼形图颜色
     */
    public void setColors(Integer[] integers) {
        // Entries are colour resource ids, one per percent and in the same order.
        sectorColors = integers;
        invalidate();
    }

    /**
     * 设置百分比序列
     */
    public void setPercents(ArrayList<Float> pers) {
        // Values are out of 100; the last one's value is not used for its angle.
        percents = pers;
        invalidate();
    }

    /**
     * 启动动画
     */
    public void startDrawByAnimator() {
        // With unequal lengths or a missing array the call does nothing.
        if (percents != null && sectorColors != null && percents.size() == sectorColors.length) {
            startAnimation();
        }
    }
}
