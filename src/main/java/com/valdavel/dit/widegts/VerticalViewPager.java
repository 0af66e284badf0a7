package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;

/** A pager turned by swiping up and down, under the name the goods page uses (the membership pages' one). */
public class VerticalViewPager extends com.valdavel.dit.membership.widegts.VerticalViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
