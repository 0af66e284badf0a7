/*
 * After private placement registration, opens the URL supplied by the page in a new browser and
 * closes the current one. The target comes from the privatePlacementUrl field, and the fade
 * transition is applied only outside plugin mode.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.webkit.WebView;

import com.evtanix.android.bank.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.WebJsAction;
import unnamed.WebViewLauncher;

/**
 * Path:com.evtanix.android.bank.webjs
 * ClassName:FinshRegisterOfPrivatePlacement
 * 私募注册完成后第三方跳转
 */
@SuppressWarnings("unused")
public class FinshRegisterOfPrivatePlacement extends WebJsAction {
    /**
     * Holds the activity from the latest event and is overwritten on each call.
     */
    private Activity mBrowerActivity = null;
    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        mBrowerActivity = (Activity) webView.getContext();
        JSONObject o = null;
        try {
            o = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON aborts with no navigation and no closing.
            return;
        }
        // A missing key does not stop the launch.
        String mUrl = o.optString("privatePlacementUrl");
        WebViewLauncher.gotoBrowser(mBrowerActivity, null, mUrl);
        mBrowerActivity.finish();
        // overridePendingTransition is called right after finish so that it sets the closing
        // animation.
        if(!DynamicLoadHelper.isPluginMode()){
            mBrowerActivity.overridePendingTransition(R.anim.ifund_activity_in_alpha, R.anim.ifund_activity_out_alpha);
        }
    }
}
