package com.valdavel.dit.v2.widegts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/** A text of parts, one of them in its own colour (e.g. a grey label before a value). */
public class SuperTextView extends AppCompatTextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first part in the colour, then the second. */
    public void setSuperText(String first, int colorRes, String second) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, first, colorRes);
        text.append(second == null ? "" : second);
        setText(text);
    }

    /** The first part, the second in the colour, then the third. */
    public void setSuperText(String first, String second, int colorRes, String third) {
        SpannableStringBuilder text = new SpannableStringBuilder(first == null ? "" : first);
        append(text, second, colorRes);
        text.append(third == null ? "" : third);
        setText(text);
    }

    private void append(SpannableStringBuilder text, String part, int colorRes) {
        int start = text.length();
        text.append(part == null ? "" : part);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
