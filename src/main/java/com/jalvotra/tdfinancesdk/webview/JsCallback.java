package com.jalvotra.tdfinancesdk.webview;

/** The answer to one message of a page. */
public interface JsCallback {
    void callback(String data);
}
