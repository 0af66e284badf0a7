/*
 * Tells the page whether a given URL can be opened in the app and, if so, opens it. It reads the
 * url field from the JSON and checks that the launcher activity in this app's own package
 * resolves. It then reports true or false to the page, and on true starts that activity with the
 * URL as its data.
 */
package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.bank.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebJsAction;

/**
 * Path:com.evtanix.android.bank.webjs
 * ClassName:CanOpenApp
 * 判断能否打开应用并跳转
 */
@SuppressWarnings({"unused", "RedundantThrows", "FieldCanBeLocal"})
public class CanOpenApp extends WebJsAction {
    // Key of the target address in the page's JSON payload.
    private final static String URL = "url";

    @Override
    public void onEventAction(WebView webView, String action, String jsonData) {
        super.onEventAction(webView, action, jsonData);
        Activity browserActivity = (Activity) webView.getContext();
        // The fund module runs inside the host app: its splash is in the host's package.
        String packageName = browserActivity.getPackageName();
        String className = "com.evtanix.android.bank.LogoActivity";
        String urlName = null;
        // Malformed JSON leaves urlName null, which then reports false to the page.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            urlName = jsonObject.optString(URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(urlName)) {
            onActionCallBack(false);
            return;
        }
        // hasIntentActivity returns a count, and any value above zero counts as installed.
        boolean isInstalled = Utils.hasIntentActivity(packageName, className, browserActivity) > 0;
        if (isInstalled) {
            // The page gets its answer before the jump starts.
            onActionCallBack(true);
            Utils.jumpToApp(browserActivity, packageName, className, Uri.parse(urlName));
        } else {
            onActionCallBack(false);
            return;
        }
    }
}
