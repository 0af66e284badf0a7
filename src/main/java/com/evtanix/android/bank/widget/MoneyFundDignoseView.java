package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.fundtrade.obj.MoneyFundDiagnoseInfo;

import java.util.List;

/**
 * A money fund's diagnosis for one period: one bar (MoneyFundDiagonseColumnarView) per compared
 * value, side by side.
 */
public class MoneyFundDignoseView extends LinearLayout {

    public MoneyFundDignoseView(Context context) {
        this(context, null);
    }

    public MoneyFundDignoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the bars of a period, reusing the bars already there. */
    public void refreshData(List<MoneyFundDiagnoseInfo> infos) {
        int count = infos == null ? 0 : infos.size();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        int height = (int) (240 * getResources().getDisplayMetrics().density);
        while (getChildCount() < count) {
            addView(new MoneyFundDiagonseColumnarView(getContext()), new LayoutParams(0, height, 1f));
        }
        for (int i = 0; i < count; i++) {
            ((MoneyFundDiagonseColumnarView) getChildAt(i)).refreshData(infos.get(i));
        }
    }
}
