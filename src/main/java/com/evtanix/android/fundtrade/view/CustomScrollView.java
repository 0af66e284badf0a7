/*
 * ScrollView that reports scrolling to one optional listener. Touch moves report "scrolling" only
 * while the view sits strictly between top and bottom. Lifting the finger or a cancel reports "not
 * scrolling". Every scroll change is forwarded, and positions within 20 pixels of the end are
 * reported as bottom.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 重写了的scrollview，提供滚动监听事件
 */
public class CustomScrollView extends ScrollView {
    
    private OnScrollListener scrollListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }
    
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        // With no listener, touches go straight to the normal ScrollView handling.
        if (null != scrollListener) {
            
            final int action = ev.getAction();
            
            if (action == MotionEvent.ACTION_MOVE) {
                // For example, scrollY 0 (the top) sends nothing; so does a position whose scrollY
                // plus height reaches the scroll range.
                if ((getScrollY() != 0) && (getScrollY() + getHeight() < computeVerticalScrollRange())) {
                    scrollListener.onScroll(true);
                }
            } else if ((action == MotionEvent.ACTION_UP) 
                    || (action == MotionEvent.ACTION_CANCEL)) {
                // Up or cancel reports false even if no true was sent during the gesture.
                scrollListener.onScroll(false);
            }
        }
        
        // The parent still handles every touch, so scrolling itself does not depend on the
        // listener.
        return super.onTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
            // For example, with height 800 and scroll range 2000, any scrollY of 1180 or more
            // fires. It fires again on each change inside that zone, and false is never sent.
            if (getScrollY() + getHeight()  >= computeVerticalScrollRange() - 20/*距底部20以内即视为滚到底部*/) {
                scrollListener.onScrollBottom(true);
            }
        }
    }

    public interface OnScrollListener {
        public void onScroll(boolean isScrool);
        public void onScrollChange(int l, int t, int oldl, int oldt);
        public void onScrollBottom(boolean isBottom);
    }
    
}
