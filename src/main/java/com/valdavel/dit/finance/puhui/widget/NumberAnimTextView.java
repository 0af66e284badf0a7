package com.valdavel.dit.finance.puhui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** A text of an amount that counts up from one number to another (two decimals, thousands separated). */
public class NumberAnimTextView extends AppCompatTextView {
    private static final long DURATION = 1000;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts from start to end; a text that is no number is shown as it is. */
    public void setNumberString(String start, final String end) {
        final BigDecimal from;
        final BigDecimal to;
        try {
            from = new BigDecimal(start);
            to = new BigDecimal(end);
        } catch (NumberFormatException e) {
            setText(end);
            return;
        }
        final DecimalFormat format = new DecimalFormat("#,##0.00");
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            BigDecimal value = from.add(to.subtract(from).multiply(new BigDecimal(fraction)));
            setText(format.format(fraction >= 1f ? to : value));
        });
        animator.start();
    }
}
