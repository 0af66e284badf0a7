/*
 * Handles a web page's request to add a bank card. It registers a callback with the AddBankManager
 * singleton, then opens the add-card screen, and sends the result JSON back to the page on
 * success.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.bank.util.AddBankManager;

import org.json.JSONObject;

import unnamed.WebJsAction;

/**
 * Package : com.evtanix.android.bank.webjs
 *     前端网页开通银行卡
 *
 */
public class AddBankCard extends WebJsAction {
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        // The callback is set before navigation so it is in place when the screen reports back,
        // and a failure sends nothing to the page.
        AddBankManager.getInstance().setCallback(new AddBankManager.AddBankCallback() {
            @Override
            public void onAddSuccess(JSONObject dataJson) {
                onActionCallBack(dataJson);
            }

            @Override
            public void onAddFail(String message) {
            }
        });
        AddBankManager.getInstance().gotoAddBankFragment(webView.getContext());
    }
}
