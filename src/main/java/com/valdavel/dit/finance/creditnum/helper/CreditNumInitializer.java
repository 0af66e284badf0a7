package com.valdavel.dit.finance.creditnum.helper;

import android.app.Activity;

import com.valdavel.dit.finance.puhui.manager.AmountManager;

/** Loads the user's credit quota for a cashier that may pay on credit; AmountManager keeps it. */
public final class CreditNumInitializer {
    private CreditNumInitializer() {
    }

    public static void init(Activity activity) {
        CreditApi.queryCreditQuota(activity, new CreditApi.QuotaCallback() {
            @Override
            public void onSuccess(String data) {
                AmountManager.setCreditQuota(data);
            }

            @Override
            public void onFailure() {
                AmountManager.setCreditQuota(null);
            }
        });
    }
}
