package com.valdavel.dit.finance.puhui.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valdavel.dit.finance.puhui.manager.AmountManager;

/**
 * The cashiers' finance gate: whether the partner's credit line (instalments, "ph_finance") or the
 * own signing line ("bt", 黑卡签单) is open for the user, and paying an order on instalments on the
 * finance section's instalment screen. A cashier pays one order there at a time until it releases it.
 */
public final class PuhuiFinanceConfig {
    static final String INSTALMENT_SCREEN = "com.valdavel.dit.finance.puhui.ui.InstallmentActivity";
    private static String payingOrder;

    private PuhuiFinanceConfig() {
    }

    public static boolean isEnabled() {
        return AmountManager.hasPuhuiQuota();
    }

    public static boolean isOpen() {
        return isEnabled();
    }

    public static boolean isOpened() {
        return isEnabled();
    }

    public static boolean isPuhuiEnabled() {
        return isEnabled();
    }

    public static boolean isPhFinanceEnabled() {
        return isEnabled();
    }

    public static boolean isBaiTiaoSigned() {
        return AmountManager.hasOwnQuota();
    }

    public static boolean isBaitiaoOpened() {
        return isBaiTiaoSigned();
    }

    /** Opens the instalment screen for the order, unless it is open for it already. */
    public static void pay(Activity activity, String orderName, double price, String orderNum, String orderType) {
        if (TextUtils.equals(payingOrder, orderNum)) {
            return;
        }
        payingOrder = orderNum;
        activity.startActivity(new Intent().setClassName(activity, INSTALMENT_SCREEN)
                .putExtra("orderName", orderName).putExtra("orderPrice", price)
                .putExtra("orderNum", orderNum).putExtra("orderType", orderType));
    }

    public static void reset() {
        release();
    }

    /** The cashier has closed: its order may be paid on instalments again. */
    public static void release() {
        payingOrder = null;
    }
}
