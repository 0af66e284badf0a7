/*
 * Opens the login screen through Utils each time the page fires this action, and only then runs
 * the base action handling.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.bank.util.Utils;

import unnamed.WebJsAction;

/**
 * Path:com.evtanix.android.bank.webjs
 * ClassName:GoToEQHexinLoginIfNeed.java
 * 登录
 */

public class GoToEQHexinLoginIfNeed extends WebJsAction {

    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        Utils.gotoTHSLoginActivity(webView.getContext());
        super.onEventAction(webView, action, jsonData);
    }
}
