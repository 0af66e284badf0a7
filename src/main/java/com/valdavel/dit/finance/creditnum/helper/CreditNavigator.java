package com.valdavel.dit.finance.creditnum.helper;

import android.app.Activity;

import com.valdavel.dit.finance.creditnum.bean.CreditQuota;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;

/**
 * Opens the credit home of the mine tab's signing row: the line's status is asked first (the quota
 * tells no line), then the home of the user's line opens as the first-generation tab's entry opens it.
 */
public final class CreditNavigator {
    private CreditNavigator() {
    }

    public static void open(final Activity activity, CreditQuota quota, int from) {
        PuhuiFinanceConfig.initSdk(() -> activity.runOnUiThread(
                () -> com.valdavel.dit.finance.puhui.manager.PuhuiFinanceConfig.handleClick(activity, null)));
    }
}
