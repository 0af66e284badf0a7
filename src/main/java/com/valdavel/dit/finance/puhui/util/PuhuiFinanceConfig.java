package com.valdavel.dit.finance.puhui.util;

import android.content.Context;

/** The consumer credit as the card cashier sees it: the line's state and paying with it. */
public final class PuhuiFinanceConfig {
    private PuhuiFinanceConfig() {
    }

    /** The partner's line is opened (payments go as "ph_finance"). */
    public static boolean isEnabled() {
        return com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig.isEnabled();
    }

    /** A credit line (either) is opened. */
    public static boolean isOpened() {
        return com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig.isOpened();
    }

    /** Pays the order with the credit line: the line's instalment screen takes it from here. */
    public static void startPay(Context context, String name, double amount, String orderNo, String orderType) {
        com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig.pay(context, name, amount, orderNo, orderType);
    }

    public static void release() {
        com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig.release();
    }
}
