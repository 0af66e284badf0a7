package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A figure of the home page's finance card: its label (the layout's android:tag) above the value;
 * the main figure of a side is shown larger.
 */
public class HomeFinanceNumLinearLayout extends LinearLayout {
    private final TextView value;

    public HomeFinanceNumLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        label.setText(getTag() == null ? "" : String.valueOf(getTag()));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        value = new TextView(context);
        addView(label);
        addView(value);
    }

    public void setData(String text, boolean main) {
        value.setText(text);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, main ? 22 : 15);
    }
}
