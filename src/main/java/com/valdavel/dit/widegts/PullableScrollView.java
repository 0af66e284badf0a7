package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view inside a PullToRefreshLayout: it can be pulled down at its top and up at its end. */
public class PullableScrollView extends ScrollView {
    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    public boolean canPullUp() {
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }
}
