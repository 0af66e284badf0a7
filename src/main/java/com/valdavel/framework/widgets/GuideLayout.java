package com.valdavel.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdavel.framework.utils.view.ViewPositionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that, once shown, dims its content except the views it guides to (the descendants
 * tagged "guide"), lets the callback adjust each highlight and draw its hints, and hides at the
 * next touch, which goes on to the view under it.
 */
public class GuideLayout extends FrameLayout {
    /** The tag of the views the guide points at. */
    public static final String GUIDE_TAG = "guide";
    private static final int DIM = 0xB3000000;

    /** Adjusts a highlighted view's rectangle and draws its hints. */
    public interface HandlerCallback {
        void adjustRect(View view, Rect targetViewDrawRect);

        void onDrawGuide(Canvas canvas, View view, Rect targetViewDrawRect);
    }

    private HandlerCallback handlerCallback;
    private boolean show;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setHandlerCallback(HandlerCallback callback) {
        handlerCallback = callback;
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }


    private void collectTargets(View view, List<View> targets) {
        if (GUIDE_TAG.equals(view.getTag()) && view.getVisibility() == VISIBLE) {
            targets.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTargets(((ViewGroup) view).getChildAt(i), targets);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!show) {
            return;
        }
        List<View> targets = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            collectTargets(getChildAt(i), targets);
        }
        List<Rect> rects = new ArrayList<>();
        for (View target : targets) {
            Rect rect = new Rect();
            ViewPositionUtils.getRectInAncestor(this, target, rect);
            if (handlerCallback != null) {
                handlerCallback.adjustRect(target, rect);
            }
            rects.add(rect);
        }
        int save = canvas.save();
        for (Rect rect : rects) {
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(DIM);
        canvas.restoreToCount(save);
        if (handlerCallback != null) {
            for (int i = 0; i < targets.size(); i++) {
                handlerCallback.onDrawGuide(canvas, targets.get(i), rects.get(i));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (show && ev.getAction() == MotionEvent.ACTION_DOWN) {
            setShow(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
