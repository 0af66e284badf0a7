package com.valdavel.framework.utils.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text built from parts that each may have their own size (sp) or colour.
 */
public class SpanBuilder extends SpannableStringBuilder {
    public SpanBuilder() {
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }

    private SpanBuilder appendSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder appendWithSize(CharSequence text, int sizeSp) {
        return appendSpan(text, new AbsoluteSizeSpan(sizeSp, true));
    }

    public SpanBuilder appendWithTextSize(CharSequence text, int sizeSp) {
        return appendWithSize(text, sizeSp);
    }

    public SpanBuilder appendWithColor(CharSequence text, int color) {
        return appendSpan(text, new ForegroundColorSpan(color));
    }
}
