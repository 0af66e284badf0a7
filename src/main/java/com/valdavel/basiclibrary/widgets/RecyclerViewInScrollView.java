package com.valdavel.basiclibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list inside a scroll view: it takes the full height of its items and leaves scrolling to the
 * scroll view. The host's first generation binds the same layouts under the host's name, which
 * this one is.
 */
public class RecyclerViewInScrollView extends com.valdavel.dit.widegts.RecyclerViewInScrollView {
    public RecyclerViewInScrollView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public RecyclerViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
