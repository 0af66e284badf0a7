package com.valdavel.dit.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdavel.dit.R;

/**
 * A hotel price range on a scale of steps (¥0 to ¥1000, then no limit): two thumbs, dragged to a
 * step each, the low one always left of the high one. The range in yuan is getMinPrice and
 * getMaxPrice (Integer.MAX_VALUE for no limit). saveCurrentState keeps the range that a panel has
 * applied and restoryState goes back to it.
 */
public class HotelPriceRangeView extends View {
    static final int[] PRICES = {0, 150, 300, 450, 600, 1000, Integer.MAX_VALUE};
    private static final int LAST = PRICES.length - 1;

    private int minIndex = 0;
    private int maxIndex = LAST;
    private int savedMinIndex = 0;
    private int savedMaxIndex = LAST;
    /** The thumb being dragged: 0 the low one, 1 the high one, -1 none. */
    private int dragging = -1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public HotelPriceRangeView(Context context) {
        this(context, null);
    }

    public HotelPriceRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelPriceRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.ds_disabled_bg));
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.ds_gold));
        rangePaint.setStrokeWidth(3 * density);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.ds_text_grey));
        labelPaint.setTextSize(11 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the range to the steps nearest inside min to max (yuan), and keeps it. */
    public void setPrice(int minPrice, int maxPrice) {
        minIndex = 0;
        while (minIndex < LAST - 1 && PRICES[minIndex + 1] <= minPrice) {
            minIndex++;
        }
        maxIndex = LAST;
        while (maxIndex > minIndex + 1 && PRICES[maxIndex - 1] >= maxPrice) {
            maxIndex--;
        }
        saveCurrentState();
        invalidate();
    }

    public int getMinPrice() {
        return PRICES[minIndex];
    }

    public int getMaxPrice() {
        return PRICES[maxIndex];
    }

    /** Back to the whole scale: from ¥0, no limit. */
    public void resetRangeData() {
        minIndex = 0;
        maxIndex = LAST;
        invalidate();
    }

    public void saveCurrentState() {
        savedMinIndex = minIndex;
        savedMaxIndex = maxIndex;
    }

    /** Back to the range last kept. */
    public void restoryState() {
        minIndex = savedMinIndex;
        maxIndex = savedMaxIndex;
        invalidate();
    }

    private float stepX(int index) {
        float left = getPaddingLeft() + 24 * density;
        float right = getWidth() - getPaddingRight() - 24 * density;
        return left + (right - left) * index / LAST;
    }

    private int nearestStep(float x) {
        int nearest = 0;
        for (int i = 1; i <= LAST; i++) {
            if (Math.abs(stepX(i) - x) < Math.abs(stepX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = 20 * density;
        canvas.drawLine(stepX(0), y, stepX(LAST), y, trackPaint);
        canvas.drawLine(stepX(minIndex), y, stepX(maxIndex), y, rangePaint);
        canvas.drawCircle(stepX(minIndex), y, 9 * density, rangePaint);
        canvas.drawCircle(stepX(maxIndex), y, 9 * density, rangePaint);
        for (int i = 0; i <= LAST; i++) {
            canvas.drawText(i == LAST ? "不限" : "¥" + PRICES[i], stepX(i), y + 28 * density, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int step = nearestStep(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = Math.abs(event.getX() - stepX(minIndex)) <= Math.abs(event.getX() - stepX(maxIndex)) ? 0 : 1;
                // When both thumbs stand together, the side of the touch says which one moves.
                if (minIndex == maxIndex - 1 && step > maxIndex) {
                    dragging = 1;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == 0) {
                    minIndex = Math.min(step, maxIndex - 1);
                } else if (dragging == 1) {
                    maxIndex = Math.max(step, minIndex + 1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dragging = -1;
                }
                invalidate();
                return true;
            default:
                dragging = -1;
                return true;
        }
    }
}
