/*
 * Closes the browser screen at once when the page asks for it, first resolving the real activity
 * when running in plugin mode.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.WebJsAction;

/**
 * Package : com.evtanix.android.bank.webjs
 *     网页直接关闭页面
 *
 */
public class BrowserExitImmediately extends WebJsAction {
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        Context context = webView.getContext();
        // In plugin mode the WebView's context is the proxy activity, so the plugin activity is
        // looked up from it. Only a BrowserActivity is finished, and any other context is left
        // open.
        if(DynamicLoadHelper.isPluginMode()){
            context = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy)context);
        }

        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).finish();
        }

    }
}
