/*
 * Sends the user to the fixed investment screen with fund details taken from the page's JSON. It
 * resolves the hosting BrowserActivity first. If that browser carries the solid charge details
 * tag, it returns the fund fields to its caller as a result and closes. Otherwise it launches the
 * fixed income page through WebViewLauncher.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.SolidChargeActivity;
import com.evtanix.android.bank.util.Utils;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.WebJsAction;
import unnamed.WebViewLauncher;

/**
 * 切换到定投界面
 */
@SuppressWarnings("unused")
public class GoToFixedIncomePage extends WebJsAction {
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        BrowserActivity mBrowerActivity = null;
        // In plugin mode the context is a proxy, so the real BrowserActivity is fetched from it,
        // and both branches expect the page to be hosted by a BrowserActivity.
        if(DynamicLoadHelper.isPluginMode()){
            mBrowerActivity = (BrowserActivity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy)webView.getContext());
        }else{
            mBrowerActivity = (BrowserActivity) webView.getContext();
        }
        // A missing activity or empty data ends the action quietly.
        if (null == mBrowerActivity || Utils.isEmpty(jsonData) || webView.getContext() == null) {
            return;
        }
        JSONObject o = null;
        try {
            o = new JSONObject(jsonData);
            // With the process_solidchargedetails tag, the four fund fields go back through
            // setResult with RESULT_OK and the activity finishes instead of opening a new screen.
            if (TextUtils.equals(mBrowerActivity.tag, "process_solidchargedetails")) {
                Intent intent = new Intent(mBrowerActivity,
                        SolidChargeActivity.class);
                // optString turns missing keys into empty strings instead of throwing.
                intent.putExtra("fundname", o.optString("fundname"));
                intent.putExtra("fundcode", o.optString("fundcode"));
                intent.putExtra("seq", o.optString("seq"));
                intent.putExtra("openday", o.optString("openday"));
                ((Activity) webView.getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity) webView.getContext()).finish();
                return;
            }
            WebViewLauncher.gotoFixedIncome(webView.getContext(),
                    o.optString("fundname"), o.optString("fundcode"),
                    o.optString("seq"), o.optString("openday"));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so bad JSON is logged and nothing
            // happens.
            e.printStackTrace();
        }
    }

}
