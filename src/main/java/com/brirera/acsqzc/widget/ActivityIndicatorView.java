/*
 * Draws a spinner of twelve radial strokes around the view's centre, each fainter than the one
 * before, starting at startAngle and stepping 30 degrees back per stroke. initPaint builds the
 * colours once from the base colour, and only setColor rebuilds them; onDraw reads them together
 * with startAngle and strokeWidth on every pass. Animation comes from a runnable posted to a
 * main-thread handler: start posts it and stop removes it. Attaching to a window calls start only
 * when autoStart is set, and detaching calls stop. Static accessors expose the angle, runnable and
 * handler to code that holds a view reference.
 */
package com.brirera.acsqzc.widget;

import app.core.support.widget.IndicatorSpinRunnable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirera.acsqzc.R;

public class ActivityIndicatorView extends View {
    // Constants
    public final int dotCount = 12;
    public final int startOffset = 0;
    /**
     * 360 / 12 = 30 degrees between strokes.
     */
    public final int angleStep = 360 / dotCount;

    public Paint paint;
    /**
     * One colour per stroke, with index 0 the most opaque; filled by initPaint.
     */
    public int[] colors = new int[dotCount];

    public int color = Color.argb(255, 255, 255, 255);
    public int startAngle = 0;
    /**
     * Zero means unset: onDraw then derives a width from the radius and stores it here, so that
     * width is kept for later draws even if the view is resized.
     */
    public float strokeWidth = 0.0f;


    public boolean autoStart;
    /**
     * Bound to the main looper so the posted runnable runs on the UI thread, where view state may
     * be changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable updateRunnable = new IndicatorSpinRunnable(this);


    public ActivityIndicatorView(Context context) {
        this(context, null);
    }

    public ActivityIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The current field values act as attribute defaults, except autoStart, which defaults to
        // true.
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    private float getOffsetX(int currentAngle, float radius) {
        // Converts degrees to radians; because screen y points down, growing angles turn
        // clockwise.
        return (float) (radius * Math.cos(currentAngle * Math.PI / 180));
    }

    private float getOffsetY(int currentAngle, float radius) {
        return (float) (radius * Math.sin(currentAngle * Math.PI / 180));
    }

    public static int getStartAngle(ActivityIndicatorView view) {
        return view.startAngle;
    }

    /**
     * Returns the stored angle so it can be used in the same expression.
     */
    public static int updateStartAngle(ActivityIndicatorView view, int startAngle) {
        view.startAngle = startAngle;
        return startAngle;
    }

    public static Runnable getUpdateRunnable(ActivityIndicatorView view) {
        return view.updateRunnable;
    }

    public static Handler getIndicatorHandler(ActivityIndicatorView view) {
        return view.handler;
    }


    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActivityIndicatorView, defStyleAttr, defStyleRes);
        color = a.getColor(R.styleable.ActivityIndicatorView_aiv_color, color);
        startAngle = a.getInt(R.styleable.ActivityIndicatorView_aiv_startAngle, startAngle);
        strokeWidth = a.getDimension(R.styleable.ActivityIndicatorView_aiv_strokeWidth, strokeWidth);
        autoStart = a.getBoolean(R.styleable.ActivityIndicatorView_aiv_auto_start, true);
        a.recycle();
        initPaint();
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int startAlpha = Color.alpha(color);
        int endAlpha = 0;
        int startRed = Color.red(color);
        int startGreen = Color.green(color);
        int startBlue = Color.blue(color);
        // Integer division: for alpha 255, 255 / 12 = 21, so alphas run 255, 234 and so on down to
        // 255 - 21*11 = 24, never reaching 0.
        int deltaAlpha = Math.abs(startAlpha - endAlpha) / dotCount;
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.argb(startAlpha - deltaAlpha * i, startRed, startGreen, startBlue);
        }
        // Round caps give each line rounded ends; onDraw sets the stroke width and colour on each
        // draw.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        // Posting twice queues the runnable twice; stop removes every queued copy.
        handler.post(updateRunnable);
    }

    public void stop() {
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // handler is assigned at construction, so this check fails only if code outside the class
        // clears the public field.
        if (handler != null) {
            stop();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius is half the smaller padded dimension. Strokes run from half the radius out to
        // the radius less half the stroke width, so the round caps stay inside that circle.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5F;
        if (strokeWidth == 0) {
            // Default width is (radius/2 × cos 15°) / 2; for a radius of 100 that is 50 × 0.966 /
            // 2 ≈ 24.1.
            strokeWidth = getOffsetX(15, radius / 2) / 2;
        }
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Stroke i sits 30·i degrees behind startAngle; with startAngle 90, stroke 0 points
            // straight down and stroke 1 points at 60 degrees.
            int currentAngle = startAngle - (i * angleStep);
            float startX = centerX + getOffsetX(currentAngle, radius / 2);
            float startY = centerY + getOffsetY(currentAngle, radius / 2);
            float stopX = centerX + getOffsetX(currentAngle, radius - strokeWidth / 2);
            float stopY = centerY + getOffsetY(currentAngle, radius - strokeWidth / 2);

            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        // Rebuilds the faded colours; no invalidate is issued, so the change shows on the next
        // draw.
        initPaint();
    }

    public void setStartAngle(int startAngle) {
        // Takes effect on the next onDraw.
        this.startAngle = startAngle;
    }

    public void setStrokeWidth(float strokeWidth) {
        // Passing 0 restores the radius-based default on the next draw.
        this.strokeWidth = strokeWidth;
    }
}
