package com.valdavel.dit.finance.common.utils;

import android.content.Context;

import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.common.constant.FinanceApi;

/** Opens the finance home's full lists (web pages of the finance service). */
public final class FinanceJumpUtils {
    private FinanceJumpUtils() {
    }

    public static void jumpXianJinDai(Context context) {
        WebViewActivity.start(context, FinanceApi.PAGE_XIANJINDAI, "现金贷");
    }

    public static void jumpXinYongKa(Context context) {
        WebViewActivity.start(context, FinanceApi.PAGE_XINYONGKA, "信用卡");
    }

    public static void jumpBaoXian(Context context) {
        WebViewActivity.start(context, FinanceApi.PAGE_BAOXIAN, "保险");
    }
}
