/*
 * Changes the right-side title buttons of the hosting BrowserActivity according to a JSON "type"
 * field. "1" hides every right-side button and then shows the search button, and "2" hides them
 * all. Other values, empty params and malformed params do nothing.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;

/**
 * 选择右侧按钮事件
 *
 */
public class SelectRightButton extends JsEventHandler {

    public SelectRightButton() {
    }

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        JSONObject jContent = parseMessage(params);
        if (jContent != null) {
            String type = jContent.optString("type");
            if (TextUtils.equals(type, "1")) { // 搜索
                showBrowTitleSearchButton(webView);
            } else if (TextUtils.equals(type, "2")) { //隐藏全部
                hideAllButton(webView);
            }
        }
    }

    /**
     * Returns null for empty or malformed input, which onEventAction treats as a no-op.
     */
    private JSONObject parseMessage(String data) {
        JSONObject jb = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                jb = new JSONObject(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }

    /**
     * 显示搜索按钮
     *
     * @param webView
     */
    private void showBrowTitleSearchButton(WebView webView) {
        // The context is passed through Utils.getActivityPlugin, and only a BrowserActivity result
        // is acted on.
        Activity activity = Utils.getActivityPlugin((Activity) webView.getContext());
        if (activity instanceof BrowserActivity) {
            final Activity finalActivity = activity;

            // The change is posted through the WebView. Hiding everything before showing search
            // leaves search as the only right-side button.
            webView.post(new Runnable() {
                public void run() {
                    ((BrowserActivity) finalActivity).hideTitleRightAllButton();
                    ((BrowserActivity) finalActivity).showTitleSearchButton();
                }
            });
        }
    }

    private void hideAllButton(WebView webView) {
        // Same lookup as above; any other activity type is ignored.
        Activity activity = Utils.getActivityPlugin((Activity) webView.getContext());
        if (activity instanceof BrowserActivity) {
            final Activity finalActivity = activity;

            webView.post(new Runnable() {
                public void run() {
                    ((BrowserActivity) finalActivity).hideTitleRightAllButton();
                }
            });
        }
    }
}
