/*
 * Tells the page the network type, replying through the base callback with {"mobileState":"wifi"}
 * when Utils.isWifiConnected is true and {"mobileState":"cellular"} otherwise.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.bank.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsInterface;

public class NetWorkJudjement extends BaseJsInterface {
    /**
     * Key and values of the reply JSON.
     */
    private static String WIFI = "wifi";
    private static String CELLULAR = "cellular";
    private static String MOBILE_STATE = "mobileState";

    @Override
    public void onEventAction(WebView view, String callBackName, String params) {
        super.onEventAction(view, callBackName, params);
        Boolean wifiState = Utils.isWifiConnected(view.getContext());
        final JSONObject json = new JSONObject();
        String state = wifiState ? WIFI : CELLULAR;
        try {
            json.put(MOBILE_STATE, state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is posted to the WebView's thread rather than sent from the calling thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                NetWorkJudjement.this.onActionCallBack(json);
            }
        });
    }


}
