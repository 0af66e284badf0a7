package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The Syb buy page's scroll view: it can be told not to take the touches it would scroll with, so
 * a list inside keeps them.
 */
public class TopBarScollView extends ScrollView {
    private boolean needInterceptTouchEvent = true;

    public TopBarScollView(Context context) {
        super(context);
    }

    public TopBarScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsNeedInterceptTouchEvent(boolean need) {
        needInterceptTouchEvent = need;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }
}
