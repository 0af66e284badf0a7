/*
 * Sets the hosting BrowserActivity's title from the title field of the page's JSON params.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsInterface;

/**
 * 用于修改页面的标题
 */
public class ModifyBrowserTitle extends BaseJsInterface {
    @Override
    public void onEventAction(WebView view, String callBackName, String params) {
        super.onEventAction(view, callBackName, params);
        // Empty params, invalid JSON or an empty title leave the title unchanged.
        if (!TextUtils.isEmpty(params)) {
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            // optString gives an empty string for a missing title, which the check below rejects.
            final String title = json.optString("title");
            if (!TextUtils.isEmpty(title)) {
                Context context = view.getContext();
                // The WebView's context must be an Activity for this cast; only a BrowserActivity
                // result is updated.
                final Activity activity = Utils.getActivityPlugin((Activity) context);
                if (activity instanceof BrowserActivity) {
                    // Posted so setTitle runs on the UI thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ((BrowserActivity) activity).setTitle(title, false);
                        }
                    });
                }
            }
        }
    }
}
