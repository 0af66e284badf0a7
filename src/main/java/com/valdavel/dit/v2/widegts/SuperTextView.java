package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text of two parts: a label in its own colour, then the value in the view's colour. */
public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** For example ("合计:  ", R.color.grey, "¥12.00") shows "合计:  " in grey, then "¥12.00". */
    public void setSuperText(String label, int labelColor, String value) {
        SpannableStringBuilder text = new SpannableStringBuilder(label);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), labelColor)), 0, label.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(value);
        setText(text);
    }
}
