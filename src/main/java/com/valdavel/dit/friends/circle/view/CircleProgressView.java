package com.valdavel.dit.friends.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The circle's refresh mark: its picture, over a round of the background colour, hidden above its
 * layout until pulled down; it turns with the pull and spins while its layout refreshes.
 */
public class CircleProgressView extends View {
    private static final int SPIN_STEP = 12;
    private static final long FRAME_MILLIS = 16;

    private final CircleSwipeRefreshLayout layout;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    private Bitmap bitmap;
    private float angle;
    private boolean spinning;

    private final Runnable spinner = new Runnable() {
        @Override
        public void run() {
            if (!layout.isRefreshing()) {
                spinning = false;
                return;
            }
            turnTo(angle + SPIN_STEP);
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public CircleProgressView(Context context, CircleSwipeRefreshLayout layout) {
        super(context);
        this.layout = layout;
        circlePaint.setColor(0);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** Lowers the mark that far below the layout's top (0 hides it above). */
    void moveTo(float offset) {
        int size = getLayoutParams() != null ? getLayoutParams().height : getHeight();
        setTranslationY(offset - size);
    }

    void turnTo(float degrees) {
        angle = degrees % 360;
        invalidate();
    }

    /** Spins while the layout refreshes. */
    void spin() {
        if (!spinning) {
            spinning = true;
            post(spinner);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(spinner);
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.rotate(angle, bounds.centerX(), bounds.centerY());
        if (circlePaint.getAlpha() != 0) {
            canvas.drawOval(bounds, circlePaint);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, bitmapPaint);
        }
        canvas.restore();
    }
}
