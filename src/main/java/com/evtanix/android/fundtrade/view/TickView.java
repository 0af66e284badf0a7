/*
 * Draws a check mark that grows out of its corner as two strokes, animated by repeated redraws.
 * beginTick sets progress to 0.05 and invalidates the view. Each onDraw draws both strokes at the
 * current progress. It then either adds 0.08 and posts message 100, which the Handler turns into
 * another invalidate 25 ms later, or, once progress reaches 1, notifies the listener. endTick
 * resets progress and removes the pending message.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;

public class TickView extends View {

    private float progress;
    private Handler handler;
    private Paint paint;
    private int paddingLeftPx;
    private int paddingRightPx;
    private int paddingTopPx;
    private int paddingBottomPx;
    private float centerX;
    private float centerY;
    private float drawWidth;
    private float drawHeight;
    private boolean firstDraw;
    private AnimationListener animationListener;

    public TickView(Context context) {
        super(context);
        init();
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        firstDraw = true;
        // Starting at 1 means a draw before beginTick shows the full mark and reports success.
        // Every draw at progress 1 reports success again.
        progress = 1;
        handler = new TickHandler(this);
        paint = new Paint();

        paint.setColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.ifund_size_4);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void beginTick() {
        // From 0.05, progress goes 0.13, 0.21 and so on to 0.93, then 1.01 is clamped to 1. So the
        // full mark takes 13 draws and about 300 ms of scheduled delay.
        progress = 0.05f;
        this.invalidate();
    }

    public void endTick() {
        // Does not redraw the view. The next draw, whatever triggers it, resumes the animation
        // from 0.05.
        progress = 0.05f;
        handler.removeMessages(100);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void initLayoutValue() {
        paddingLeftPx = getPaddingLeft();
        paddingRightPx = getPaddingRight();
        paddingTopPx = getPaddingTop();
        paddingBottomPx = getPaddingBottom();
        // These values are computed only on the first draw, so later size or padding changes are
        // ignored unless this is called again. The halving is integer division: a content width of
        // 101 with no padding gives a centerX of 50.
        centerX = (getWidth() - paddingLeftPx - paddingRightPx) / 2 + paddingLeftPx;
        centerY = (getHeight() - paddingTopPx - paddingBottomPx) / 2 + paddingTopPx;
        drawWidth = getWidth() - paddingLeftPx - paddingRightPx;
        drawHeight = getHeight() - paddingTopPx - paddingBottomPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Deferred to the first draw because getWidth and getHeight return zero before layout.
        if (firstDraw) {
            firstDraw = false;
            initLayoutValue();
        }

        // 勾的短边，从拐点向左上伸出
        canvas.drawLine(centerX - drawWidth / 2 + drawWidth / 2 * 0.72f, centerY + drawHeight / 2,
                centerX - drawWidth / 2 + drawWidth / 2 * 0.72f * (1 - progress),
                centerY + drawHeight / 2 * (1 - progress),
                paint);

        // 勾的长边，从拐点向右上伸出
        canvas.drawLine(centerX - drawWidth / 2 + drawWidth / 2 * 0.72f,
                centerY + drawHeight / 2,
                centerX - drawWidth / 2 + drawWidth / 2 * 0.72f
                        + (drawWidth - (centerX - drawWidth / 2 + drawWidth / 2 * 0.72f)
                        + paddingLeftPx) * progress,
                centerY + drawHeight / 2 - drawHeight * progress,
                paint);

        if (progress >= 1) {
            if (animationListener != null) {
                animationListener.onTickAnimationSuccess();
            }
        } else {
            progress += 0.08f;
            if (progress > 1) {
                progress = 1;
            }
            scheduleNextFrame();
        }
    }

    private void scheduleNextFrame() {
        Message msg = handler.obtainMessage(100);
        handler.sendMessageDelayed(msg, 25);
    }

    /**
     * Holds the view it was given. Message 100 triggers one redraw, and any other message is
     * ignored.
     */
    static class TickHandler extends Handler {
        private View view;

        private TickHandler(View view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                view.invalidate();
            }
        }
    }

    public interface AnimationListener {
        void onTickAnimationSuccess();
    }
}
