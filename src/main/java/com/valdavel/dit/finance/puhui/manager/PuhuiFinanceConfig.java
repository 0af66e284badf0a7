package com.valdavel.dit.finance.puhui.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.finance.puhui.auth.SuperAuthAc;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;

/**
 * The consumer credit as the mine tab shows it: the total quota stored by the finance pages, or the
 * own line's available quota asked for, and the tab's entry into the credit pages.
 */
public final class PuhuiFinanceConfig {
    private PuhuiFinanceConfig() {
    }

    /** Told the available quota. */
    public interface PuhuiBalanceCallback {
        void onBalance(double balance);
    }

    /** Whether the finance pages stored a total quota. */
    public static boolean hasTotalQuota() {
        return !TextUtils.isEmpty(getTotalQuota());
    }

    /** The stored total quota, as the number's text. */
    public static String getTotalQuota() {
        return ConfigCenter.getInstance().getConfig("financeTotalAmount").getValue();
    }

    /** The own line is opened, so its available quota can be asked for. */
    public static boolean canQueryAvailableQuota() {
        return com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig.isBaitiaoOpened();
    }

    /** Asks the own line's available quota; the callback hears it on the main thread. */
    public static void queryAvailableQuota(final PuhuiBalanceCallback callback) {
        AmountManager.requestRealAmount(callback::onBalance);
    }

    /**
     * The tab's credit entry: the consumer-credit home when the user has a line (the home shows the
     * partner's pages, the own line's quota or its application by the line and its status), else
     * the application.
     */
    public static void handleClick(Activity activity, View view) {
        if (!TextUtils.isEmpty(ConfigCenter.getInstance().getConfig("financeUserType").getValue())) {
            IndexActivity.lancherPage(activity, ConfigCenter.getInstance().getConfig("applyStatus").getValue());
        } else {
            SuperAuthAc.launcherPage(activity);
        }
    }
}
