package com.valdavel.dit.finance.creditnum.helper;

import android.app.Activity;

import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.common.constant.FinanceApi;
import com.valdavel.dit.finance.creditnum.bean.CreditQuota;

/** Opens the credit pages: the signing page of the user's credit line, with where it was opened from. */
public final class CreditNavigator {
    private CreditNavigator() {
    }

    public static void open(Activity activity, CreditQuota quota, int from) {
        WebViewActivity.start(activity, FinanceApi.CREDIT_PAGE + "?from=" + from, "黑卡签单");
    }
}
