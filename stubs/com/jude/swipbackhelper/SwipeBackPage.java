/* Stand-in for SwipeBackHelper's per-screen settings (see SwipeBackHelper). */
package com.jude.swipbackhelper;

public class SwipeBackPage {
    boolean enable;
    float edgePercent;
    float sensitivity;
    int scrimColor;
    boolean disallowInterceptTouchEvent;

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowInterceptTouchEvent = disallow;
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        this.scrimColor = color;
        return this;
    }
}
