package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text with room between its letters (e.g. a card number), the room in points. */
public class SpaceTextView extends AppCompatTextView {
    public SpaceTextView(Context context) {
        super(context);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float points) {
        setLetterSpacing(points / Math.max(1f, getTextSize() / getResources().getDisplayMetrics().scaledDensity));
    }
}
