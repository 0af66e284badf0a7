package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A section's header: its title on the left and a "more" link on the right (hidden until shown). */
public class TravelHomebarlayout extends LinearLayout {
    private final TextView title;
    private final TextView rightMore;

    public TravelHomebarlayout(Context context) {
        this(context, null);
    }

    public TravelHomebarlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xFF212121);
        CharSequence label = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "contentDescription");
        title.setText(label);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightMore = new TextView(context);
        rightMore.setText("更多");
        rightMore.setTextColor(0xFF777777);
        addView(rightMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightMore() {
        return rightMore;
    }
}
