package com.valdavel.basiclibrary.widgets.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cover flow: the adapter's images side by side, the top one in the middle at full size and its
 * neighbours smaller and fainter behind it. A swipe brings the next or previous image on top, a
 * tap on the top image reports it; each change of the top image is reported with its place.
 */
public class CoverFlowView<T extends CoverFlowAdapter> extends View {
    /** Told of the image that came to rest on top (its offset, turn, alpha and scale) and of a tap on it. */
    public interface CoverFlowListener<V extends CoverFlowAdapter> {
        void imageOnTop(CoverFlowView<V> view, int position, float offsetX, float rotationY, float alpha, float scale);

        void topImageClicked(CoverFlowView<V> view, int position);

        /** Told when the listener is set on a flow that has its images. */
        default void onComplete() {
        }
    }

    private static final float SIDE_SCALE = 0.75f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private T adapter;
    private CoverFlowListener<T> listener;
    private ViewGroup parentView;
    private int top;
    private final RectF topRect = new RectF();

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                bringToTop(velocityX < 0 ? top + 1 : top - 1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null && adapter != null && adapter.getCount() > 0 && topRect.contains(e.getX(), e.getY())) {
                    listener.topImageClicked(CoverFlowView.this, top);
                }
                return true;
            }
        });
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
        top = 0;
        reportTop();
        invalidate();
    }


    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        this.listener = listener;
        reportTop();
        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.onComplete();
        }
    }

    /** The list the cover flow is in, kept from taking the swipes; null when it goes. */
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }


    /** Brings the image at the position (wrapping round) on top. */
    private void bringToTop(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        top = ((position % count) + count) % count;
        reportTop();
        invalidate();
    }

    private void reportTop() {
        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.imageOnTop(this, top, 0f, 0f, 1f, 1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || getWidth() == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int offset : new int[]{-1, 1, 0}) {
            if (count < 2 && offset != 0) {
                continue;
            }
            Bitmap image = adapter.getImage(((top + offset) % count + count) % count);
            if (image == null) {
                continue;
            }
            float scale = offset == 0 ? 1f : SIDE_SCALE;
            float h = height * scale;
            float w = h * image.getWidth() / Math.max(1, image.getHeight());
            float centerX = getWidth() / 2f + offset * getWidth() / 3f;
            RectF rect = new RectF(centerX - w / 2, getPaddingTop() + (height - h) / 2, centerX + w / 2,
                    getPaddingTop() + (height + h) / 2);
            paint.setAlpha(offset == 0 ? 255 : 150);
            canvas.drawBitmap(image, null, rect, paint);
            if (offset == 0) {
                topRect.set(rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
