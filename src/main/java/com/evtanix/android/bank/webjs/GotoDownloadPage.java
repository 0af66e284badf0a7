/*
 * Opens the download page from the hosting activity, and casts the WebView's context to Activity,
 * so the page must be hosted by one.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.webkit.WebView;

import unnamed.WebJsAction;
import unnamed.WebViewLauncher;

/**
 * Path:com.evtanix.android.bank.webjs
 * ClassName:GotoDownloadPage
 * 跳转到下载页
 */
@SuppressWarnings("unused")
public class GotoDownloadPage extends WebJsAction {
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        WebViewLauncher.gotoDownloadPage((Activity) webView.getContext());
    }
}
