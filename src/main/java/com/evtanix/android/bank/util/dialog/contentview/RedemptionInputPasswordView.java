package com.evtanix.android.bank.util.dialog.contentview;

import android.content.Context;
import android.util.AttributeSet;

/** The content of the cancel-trade password dialog (the password dialog's title and field). */
public class RedemptionInputPasswordView extends SolidIncomeInputPasswordView {
    public RedemptionInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
