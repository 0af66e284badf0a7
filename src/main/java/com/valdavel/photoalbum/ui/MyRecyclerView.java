package com.valdavel.photoalbum.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valdavel.photoalbum.ui.decoration.StickyDecoration;

/**
 * A list whose group headers (drawn by its StickyDecoration) take taps.
 */
public class MyRecyclerView extends RecyclerView {
    private StickyDecoration decoration;
    private float downX;
    private float downY;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecoration(StickyDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (decoration != null) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
            } else if (e.getAction() == MotionEvent.ACTION_UP
                    && Math.hypot(e.getX() - downX, e.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && decoration.onClick(e.getX(), e.getY())) {
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
