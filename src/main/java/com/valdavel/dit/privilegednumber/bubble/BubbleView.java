/*
 * Draws a filled, outlined circle with centered text, and moves it up and down forever once the
 * view has a size. The float animator and fade animator fields act as guards, so floating starts
 * at most once at a time and dismissal runs only once. An offset has to be set before the view is
 * sized, because the float reads the offset only when it starts. animateOut stops the float, grows
 * and fades the view, and then reports the view's child index to the listener.
 */
package com.valdavel.dit.privilegednumber.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import java.util.Random;

/**
 * Custom {@link View}, which draws a bubble on a {@link android.graphics.Canvas} and animates it to
 * float.
 */
final class BubbleView extends View {

    private static final String TAG = "BubbleView";

    /**
     * Length of one sweep; with REVERSE mode, one full up-and-down cycle takes 3000 ms.
     */
    private static final long ANIMATION_DURATION = 1500L;
    /**
     * Each bubble waits a random 0 to 2000 ms before it starts, so bubbles don't move in step.
     */
    private static final long MAX_START_DELAY = 2000L;

    private static final Random RANDOM = new Random();

    /**
     * One paint draws both the fill and the outline by switching its style and color inside
     * onDraw.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so text measuring allocates nothing.
     */
    private final Rect textBounds = new Rect();

    @ColorInt
    private int fillColor;
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int textColor;

    @Px
    private int radius;
    @Px
    private int strokeWidth;
    @Px
    private int offset;
    @Px
    private int textSize;

    @Nullable
    private String text;

    private ValueAnimator floatAnimator;
    private ViewPropertyAnimator fadeAnimator;

    BubbleView(Context context) {
        super(context);
        // With center alignment, the x given to drawText is the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
    }

    void setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
        postInvalidate();
    }

    void setOffset(@Px int offset) {
        // There is no redraw or restart here, so a change only takes effect the next time
        // startFloating creates an animator.
        this.offset = offset;
    }

    void setStrokeWidth(@Px int strokeWidth) {
        this.strokeWidth = strokeWidth;
        postInvalidate();
    }

    void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    void setText(String text) {
        // Equal text, including null against null, skips the redraw.
        if (TextUtils.equals(this.text, text)) {
            return;
        }
        this.text = text;
        postInvalidate();
    }

    void setTextColor(@ColorInt int color) {
        if (this.textColor == color) {
            return;
        }
        this.textColor = color;
        postInvalidate();
    }

    public void setTextSize(@Px int textSize) {
        if (this.textSize == textSize) {
            return;
        }
        this.textSize = textSize;
        postInvalidate();
    }

    void animateOut(final BubbleDismissListener listener) {
        // A non-null fade animator means dismissal has already begun, so later calls are ignored
        // and the listener is called only once.
        if (fadeAnimator != null) {
            return;
        }
        if (floatAnimator != null) {
            // Cancelling runs the float's cancel listener, which sets the translation back to 0
            // before the fade begins.
            floatAnimator.cancel();
        }

        // The view grows to 2.2 times its size while fading to transparent, using the default
        // ViewPropertyAnimator duration.
        fadeAnimator = animate()
                .scaleX(2.2f)
                .scaleY(2.2f)
                .alpha(0)
        ;

        fadeAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The index is reported only if the view still has a ViewGroup parent; otherwise
                // the listener is not called.
                if ((BubbleView.this.getParent() instanceof ViewGroup)) {
                    listener.onBubbleDismissed(
                            ((ViewGroup) BubbleView.this.getParent())
                                    .indexOfChild(BubbleView.this));
                }
            }
        });

        fadeAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change tries to start floating, and the guard in startFloating stops a second
        // animator.
        startFloating();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the view is attached again, floating restarts only if no dismissal is under way and
        // layout has already given it a width.
        if (fadeAnimator == null && getWidth() > 0) {
            startFloating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
            // Clearing the field lets a later attach or resize create a new float animator.
            floatAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getMeasuredWidth() / 2f;
        float centerY = getMeasuredHeight() / 2f;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.FILL);
        // The fill covers the full radius.
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A stroke is centered on its path, so insetting by half the width keeps the outer edge at
        // the radius: radius 40 with width 4 draws on 38 and covers 36 to 40.
        canvas.drawCircle(centerX, centerY, radius - strokeWidth * 0.5f, strokePaint);

        if (!TextUtils.isEmpty(text)) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // The baseline works out to centerY minus half of the bounds top; for bounds top -20
            // and bottom 0 it sits at centerY + 10, so the glyphs span centerY - 10 to centerY +
            // 10.
            canvas.drawText(text,
                    centerX,
                    centerY + textBounds.height() * 0.5f - textBounds.bottom * 0.5f,
                    textPaint);
        }
    }

    private void startFloating() {
        // An offset of 0 turns floating off, and an existing animator is never replaced.
        if (floatAnimator != null || offset == 0) {
            return;
        }

        // Positive Y points down, so the view starts at its lowest point, and it rests there
        // during the start delay as well.
        setTranslationY(offset * 0.5f);
        // The view moves between plus and minus half the offset, for example +10 px to -10 px for
        // an offset of 20.
        floatAnimator = ValueAnimator.ofFloat(offset * 0.5f, -offset * 0.5f)
        ;
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((float) animation.getAnimatedValue());
            }
        });
        floatAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // After a cancel, the view is put back at its rest position.
                setTranslationY(0);
            }
        });
        floatAnimator.setDuration(ANIMATION_DURATION);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        floatAnimator.setStartDelay((long) (RANDOM.nextFloat() * MAX_START_DELAY));
        floatAnimator.start();
    }

    /**
     * Interface for a {@link BubbleView} to communicate its fade out to its
     * {@link android.view.ViewParent}.
     */
    interface BubbleDismissListener {

        /**
         * Child index the bubble had in its parent when the fade finished.
         */
        void onBubbleDismissed(int index);
    }

}
