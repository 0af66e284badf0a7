package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;

/** The host app's name for the framework's round image view. */
public class CircleImageView extends com.valdavel.framework.widgets.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
