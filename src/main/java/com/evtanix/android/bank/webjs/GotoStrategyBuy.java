/*
 * Passes the page's raw JSON string unchanged to FundTradeHelper to open strategy buying, and a
 * null or empty payload does nothing beyond the base handling.
 */
package com.evtanix.android.bank.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import unnamed.FundTradeHelper;
import unnamed.WebJsAction;

/**
 * 跳到策略买入界面
 */
@SuppressWarnings("unused")
public class GotoStrategyBuy extends WebJsAction {
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        if(!TextUtils.isEmpty(jsonData)){
            FundTradeHelper.gotoStrategyBuy(webView.getContext(),jsonData);
        }
    }
}
