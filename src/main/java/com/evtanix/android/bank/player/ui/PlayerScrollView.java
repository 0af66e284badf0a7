package com.evtanix.android.bank.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The player page's outer scroll view: it tells its listener when it was scrolled up or down
 * (towards the web text below) and when it rests at a border.
 */
public class PlayerScrollView extends ScrollView {

    /** Hears the direction the page was scrolled and a rest at its top or end. */
    public interface OnBorderListener {
        void onBorderIdle();

        void onScrolledUp();

        void onScrolledDown();
    }

    private OnBorderListener onBorderListener;

    public PlayerScrollView(Context context) {
        super(context);
    }

    public PlayerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBorderListener == null) {
            return;
        }
        if (t > oldt) {
            onBorderListener.onScrolledDown();
        } else if (t < oldt) {
            onBorderListener.onScrolledUp();
        }
        boolean atTop = t <= 0;
        boolean atEnd = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight();
        if (atTop || atEnd) {
            onBorderListener.onBorderIdle();
        }
    }
}
