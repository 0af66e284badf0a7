package com.jalvotra.tdfinancesdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between a finance page and the app. The page's side (raw/webviewjavascriptbridge.js)
 * sends each message with a callback id through {@code _financeBridge.send(data, id)}; the listener
 * answers through the JsCallback, which calls {@code WebViewJavascriptBridge._answer(id, data)} in
 * the page on the UI thread.
 */
public class WebViewJavascriptBridge {
    private final Activity activity;
    private final WebView webView;
    private final JsMessageListener listener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(Activity activity, WebView webView, JsMessageListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "_financeBridge");
    }

    @JavascriptInterface
    public void send(final String data, final String callbackId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onMessage(data, callbackId == null || callbackId.isEmpty() ? null : new JsCallback() {
                    @Override
                    public void callback(final String answer) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:WebViewJavascriptBridge._answer("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
                            }
                        });
                    }
                });
            }
        });
    }
}
