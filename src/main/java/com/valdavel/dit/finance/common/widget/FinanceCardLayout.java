package com.valdavel.dit.finance.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;

/** The finance home's credit card: the user's total credit line as last stored by the finance pages. */
public class FinanceCardLayout extends LinearLayout {
    private final TextView amount;

    public FinanceCardLayout(Context context) {
        this(context, null);
    }

    public FinanceCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFC1A96B);
        TextView label = new TextView(context);
        label.setText("消费额度(元)");
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        amount = new TextView(context);
        amount.setTextColor(0xFFFFFFFF);
        amount.setTextSize(24);
        addView(amount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String total = ConfigCenter.getInstance().getConfig("financeTotalAmount").getValue();
        amount.setText(TextUtils.isEmpty(total) ? "--" : total);
    }
}
