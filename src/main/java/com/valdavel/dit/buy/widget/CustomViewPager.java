/*
 * A ViewPager that claims a touch gesture for itself once the finger moves more than 5 pixels
 * horizontally between two intercepted events, and otherwise leaves the decision to ViewPager.
 */
package com.valdavel.dit.buy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager，横向移动超过5像素时拦截触摸事件
 */
public class CustomViewPager extends ViewPager {

    /**
     * X position of the last intercepted event, reset on each ACTION_DOWN.
     */
    private int preX=0;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                preX = (int) ev.getX();
                break;
            default:
                int curX = (int) ev.getX();
                // Distance is measured from the previous event, not from the down point. preX only
                // advances when no interception happens, so a slow drag of 3 px per event is never
                // intercepted here.
                if(Math.abs(curX-preX)>5){
                    return true;
                }
                preX=curX;
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }
}
