package com.jalvotra.tdfinancesdk.webview;

/** Takes the messages a page sends through the bridge. */
public interface JsMessageListener {
    void onMessage(String data, JsCallback callback);
}
