/*
 * Handles a page's share request. params must parse as JSON with a non-empty flag, title and
 * shareUrl, or nothing happens. Flag "1" has the parent Browser show its more-share settings with
 * the fields. Flag "0" shares directly through Utils, using the parent Browser's page name as the
 * module id when there is one.
 */
package com.evtanix.android.bank.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Browser;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;

/**
 * 网页通过js调用，显示分享对话框或更多分享按钮 flag: 0:分享对话框,1:更多分享按钮
 */
public class WebShare extends JsEventHandler {

    public static final String WEB_SHARE_PARAMS = "webShareParams";
    private static final String FLAG = "flag";
    private static final String TITLE = "title";
    private static final String PIC_URL = "picUrl";
    private static final String SHARE_URL = "shareUrl";
    private static final String DESCRIPTION = "description";
    private static final String SHOW_SHARE_DIALOG = "0";
    private static final String SHOW_MORE = "1";

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        // A null WebView, name or params skips everything.
        if (webView != null && name != null && params != null) {
            try {
                JSONObject js = new JSONObject(params);
                String flag = js.optString(FLAG);
                if (TextUtils.isEmpty(flag))
                    return;
                String title = js.optString(TITLE); // 标题
                String picUrl = js.optString(PIC_URL); // 图片地址
                String shareUrl = js.optString(SHARE_URL); // 分享链接
                String description = js.optString(DESCRIPTION); // 描述
                String webShareParams = js.optString(WEB_SHARE_PARAMS);
                // The title and the share link are both required, for either flag.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareUrl))
                    return;
                // A flag other than "0" or "1" passes the checks but does nothing.
                if (SHOW_MORE.equals(flag)) {
                    if (webView.getParent() instanceof Browser) {
                        ((Browser) (webView.getParent())).showSetting(title,
                                shareUrl, description, picUrl, webShareParams);
                    }
                    return;
                } else if (SHOW_SHARE_DIALOG.equals(flag)) {
                    String moduleId = null;
                    // moduleId stays null when the WebView's parent is not a Browser.
                    if (webView.getParent() instanceof Browser) {
                        moduleId = ((Browser) (webView.getParent())).getPageName();
                    }
                    // With a picture URL, the image is fetched through
                    // AsyncImageLoader.downLoadImage before sharing.
                    if (!TextUtils.isEmpty(picUrl)) {
                        Utils.shareNewsPageWithBitmap(shareUrl, description, AsyncImageLoader.downLoadImage(picUrl), title, webView.getContext(), moduleId);
                    } else {
                        // This branch runs only when picUrl is empty, so an empty string is passed
                        // as the picture.
                        Utils.shareNewsPage(shareUrl, description,
                                picUrl, title, webView.getContext(), moduleId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
