package com.brirera.acsqzc.animator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guide's picture of a settings switch being turned on: the knob slides from off to on over
 * and over, with a finger dot following it when the finger is shown.
 */
public class SwitchOnAnimView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    private boolean fingerVisible = true;

    public SwitchOnAnimView(Context context) {
        this(context, null);
    }

    public SwitchOnAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFingerVisible(boolean visible) {
        fingerVisible = visible;
        invalidate();
    }

    public void startAnim() {
        release();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2;
        paint.setColor(progress > 0.5f ? Color.rgb(0x4C, 0xD9, 0x64) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, radius, radius, paint);
        float x = radius + (w - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, radius, radius * 0.8f, paint);
        if (fingerVisible) {
            paint.setColor(Color.argb(160, 0xFD, 0x54, 0x39));
            canvas.drawCircle(x, radius * 1.5f, radius * 0.4f, paint);
        }
    }
}
