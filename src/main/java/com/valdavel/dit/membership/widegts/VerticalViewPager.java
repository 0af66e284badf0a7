package com.valdavel.dit.membership.widegts;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A view pager turned on its side: its pages are stacked and turned by swiping up and down. */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The pager lays its pages side by side: move each back under the first and
                // shift it down by its place.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The touch with its axes swapped, so an upward swipe is a leftward one to the pager. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    /**
     * Whether a view under the touch can still scroll up or down with the drag: the pager's own call carries the
     * swapped touch, which is swapped back before it looks into its pages.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this) {
            return super.canScroll(v, checkV, dx, y * getWidth() / getHeight(), x * getHeight() / getWidth());
        }
        return checkV && v.canScrollVertically(-dx) || super.canScroll(v, false, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
