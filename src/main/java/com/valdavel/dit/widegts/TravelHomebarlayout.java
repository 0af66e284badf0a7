package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.dit.R;

/** A section's header: its title (barTitle) on the left and a "more" link on the right (barMoreShown). */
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
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TravelHomebarlayout);
        title.setText(a.getString(R.styleable.TravelHomebarlayout_barTitle));
        boolean moreShown = a.getBoolean(R.styleable.TravelHomebarlayout_barMoreShown, true);
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightMore = new TextView(context);
        rightMore.setText("更多");
        rightMore.setTextColor(0xFF777777);
        rightMore.setVisibility(moreShown ? VISIBLE : GONE);
        addView(rightMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightMore() {
        return rightMore;
    }
}
