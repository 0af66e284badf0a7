package com.valdavel.framework.utils.span;

/**
 * A line of a result: plain parts, coloured parts, and units (a smaller size) after amounts;
 * build gives the text.
 */
public class SpanInfo {
    private static final int UNIT_SIZE_SP = 12;
    private final SpanBuilder builder = new SpanBuilder();

    public SpanInfo append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SpanInfo appendColored(int color, CharSequence text) {
        builder.appendWithColor(text, color);
        return this;
    }

    public SpanInfo appendUnit(CharSequence text) {
        builder.appendWithSize(text, UNIT_SIZE_SP);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
