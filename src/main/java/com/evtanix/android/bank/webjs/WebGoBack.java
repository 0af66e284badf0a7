/*
 * Moves the WebView back one history entry, posted through the WebView so it runs on its own
 * thread rather than in the caller.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import unnamed.JsEventHandler;

/**
 * 网页回退到上一页
 */
public class WebGoBack extends JsEventHandler {

	public WebGoBack() {
	}
	
	@Override
	public void onEventAction(final WebView webView, String name, String params) {
		super.onEventAction(webView, name, params);
		webView.post(new Runnable() {
			public void run() {
				webView.goBack();
			}
		});
	}
}
