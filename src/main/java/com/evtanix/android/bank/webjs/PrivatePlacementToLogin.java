/*
 * Moves from the page to the login screen. The JSON params are tagged with a "process" marker and
 * passed to WebViewLauncher.launchLogin, and then the hosting activity is finished.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.webkit.WebView;

import com.evtanix.android.bank.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.JsEventHandler;
import unnamed.WebViewLauncher;

/**
 * 负责从私募基金详情页到登录页的跳转
 */
public class PrivatePlacementToLogin extends JsEventHandler {
    private Activity mBrowerActivity = null;

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        // Requires the WebView's context to be an Activity, because it is cast directly.
        mBrowerActivity = (Activity) webView.getContext();
        JSONObject jContent = null;
        try {
            jContent = new JSONObject(params);
            // If params is not valid JSON, jContent stays null and launchLogin receives null.
            jContent.put("process", "PrivatePlacementToLogin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebViewLauncher.launchLogin(mBrowerActivity, jContent);
        mBrowerActivity.finish();
        // The fade transition is applied only outside plugin mode.
        if (!DynamicLoadHelper.isPluginMode()) {
            mBrowerActivity.overridePendingTransition(R.anim.ifund_activity_in_alpha, R.anim.ifund_activity_out_alpha);
        }
    }
}
