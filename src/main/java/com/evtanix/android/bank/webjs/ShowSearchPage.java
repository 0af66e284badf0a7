/*
 * Opens the search screen tagged "from_web", but only when the WebView's context is an Activity;
 * params are not read.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.webkit.WebView;

import unnamed.JsEventHandler;
import unnamed.WebViewLauncher;

/**
 * 打开搜索页面
 */
public class ShowSearchPage extends JsEventHandler {

    public ShowSearchPage() {
    }

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        super.onEventAction(webView, name, params);
        if (webView.getContext() instanceof Activity) {
            WebViewLauncher.openSearch(webView.getContext(), "from_web");
        }
    }
}
