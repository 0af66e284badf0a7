package com.evtanix.android.fundtrade.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The part of CustomKeyboardDocker that holds the activity's own content; the docker scrolls it up
 * so the field being typed in stays above the keyboard.
 */
public class CustomContentView extends FrameLayout {

    public CustomContentView(Context context) {
        super(context);
    }

    public CustomContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the view as the only content. */
    public void setContent(View content) {
        removeAllViews();
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
