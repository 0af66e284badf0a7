package com.evtanix.android.test;

import android.webkit.WebView;

import org.json.JSONObject;

import unnamed.JsInterfaceHandler;

/**
 * The bridge's demo handler ("testJavascriptHandler" of ExampleApp.html): it answers a call with
 * the data it got, so the page shows the round trip.
 */
public class TestJavaScriptInterface extends JsInterfaceHandler {

    @Override
    public void onEventAction(WebView webView, String callbackId, String data) {
        super.onEventAction(webView, callbackId, data);
        try {
            JSONObject answer = new JSONObject();
            answer.put("handler", "testJavascriptHandler");
            answer.put("received", data == null ? "" : data);
            onActionCallBack(answer);
        } catch (org.json.JSONException e) {
            onActionCallBack(String.valueOf(data));
        }
    }
}
