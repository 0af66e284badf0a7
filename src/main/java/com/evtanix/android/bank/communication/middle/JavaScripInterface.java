/*
 * Exposes native actions to WebView JavaScript: reading the trade user id, starting a trade login,
 * sharing to WeChat and opening new web views. The context, activity, title and url given at
 * construction are shared by every callback. Login and share complete later through callbacks
 * registered on FundTradeHelper and WXEntryActivity, which reopen or reload a page and may fire a
 * follow-up request through MiddleProxy. Paths that touch the activity need the four-argument
 * constructor, and several casts require the context to be an Activity.
 */
package com.evtanix.android.bank.communication.middle;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.wxapi.WXEntryActivity;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;
import unnamed.ShareHelper;

/**
 * js和本地方法的映射 以及调用本地方法的逻辑
 */
public class JavaScripInterface {
    /**
     * The page title and url given at construction; they are reopened after a share and passed
     * along during login.
     */
    private String title;
    private String url;
    private Activity activity;
    private Context context;

    /**
     * Leaves activity, title and url null, so only calls that use the context alone are usable on
     * such an instance.
     */
    public JavaScripInterface(Context context) {
        this.context = context;
    }

    public JavaScripInterface(Context context, Activity activity, String title,
                              String url) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.title = title;

    }

    /**
     * Returns an empty string when there is no context or the user is not logged in to trading.
     */
    @JavascriptInterface
    public String getTradeUserId() {
        if (context == null) {
            return "";
        }

        if (FundTradeHelper.isNotLogin(context)) {
            return "";
        } else {
            return FundTradeHelper.getTradeUserId(context);
        }
    }

    /**
     * When not logged in, the login is started on the UI thread and an empty string is returned at
     * once; the id only comes back when a login already exists.
     */
    @JavascriptInterface
    public String loginTrade(String from) {
        if (context == null) {
            return "";
        }
        if (FundTradeHelper.isNotLogin(context)) {
            showLoginWithDialog(from, "");// 未登录，返回检查
            return "";
        } else {
            return FundTradeHelper.getTradeUserId(context);
        }
    }

    /**
     * Same as the one-argument form, except that requesturl is fired once the login completes.
     */
    @JavascriptInterface
    public String loginTrade(String frompage, String requesturl) {
        if (context == null) {
            return "";
        }
        if (FundTradeHelper.isNotLogin(context)) {
            showLoginWithDialog(frompage, requesturl);
            return "";
        } else {
            return FundTradeHelper.getTradeUserId(context);
        }
    }

    /**
     * The share is started first and the callback registered afterwards; when the share completes,
     * the original page is reopened, this activity is finished and, for a logged-in user, the
     * share request is sent.
     */
    @JavascriptInterface
    public void weixinshare(final String title, final String content,
                            final String shareUrl) {

        ShareHelper shareHelper = new ShareHelper(context);
        shareHelper.share(1, title, content, null, shareUrl,
                "hongbao_share");
        WXEntryActivity
                .setShareCallback(new WXEntryActivity.ShareCallback() {
                    @Override
                    public void onShared() {
                        // The outer title and url fields are used here, not the parameter named
                        // title, which shadows the field.
                        WebViewLauncher.openBrowser(
                                (Activity) context, JavaScripInterface.this.title,
                                JavaScripInterface.this.url);
                        activity.finish();
                        if (!FundTradeHelper.isNotLogin(activity)) {
                            MiddleProxy
                                    .sendShareRequest(FundTradeHelper.getUserId(activity));
                        }
                    }
                });
    }

    /**
     * After a share, a non-empty protocolUrl is followed instead of reopening the original page,
     * and a non-empty requestUrl is fired before the activity is finished.
     */
    @JavascriptInterface
    public void weixinshare(final String title, final String content,
                            final String shareUrl, final String protocolUrl, final String requestUrl) {

        ShareHelper shareHelper = new ShareHelper(context);
        shareHelper.share(1, title, content, null, shareUrl,
                "hongbao_share");
        WXEntryActivity
                .setShareCallback(new WXEntryActivity.ShareCallback() {
                    @Override
                    public void onShared() {
                        if (protocolUrl != null && !"".equals(protocolUrl)) {
                            JumpProtocolUtil.protocolUrl(protocolUrl, activity);
                        } else {
                            WebViewLauncher.openBrowser(
                                    (Activity) context, JavaScripInterface.this.title,
                                    JavaScripInterface.this.url);
                        }

                        if (requestUrl != null && !"".equals(requestUrl)) {
                            doWithRequestUrl(requestUrl);
                        }
                        activity.finish();
                    }
                });
    }

    @JavascriptInterface
    public String getApiVersion() {
        // Returns the app version name.
        return Utils.getVersionName();
    }

    /*
     * 显示交易登陆dialog
     */
    @JavascriptInterface
    private void showLoginWithDialog(final String from, final String requesturl) {
        // Bridge methods are called on a WebView background thread, so the login UI is posted to
        // the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTradeLogin(context, activity, title, url, requesturl);
            }
        });
    }

    @JavascriptInterface
    private void setTradeLogin(final Context context,
                               final Activity activity, final String title, final String url,
                               final String requesturl) {

        // Opens the login and registers a callback; on success the callback reloads the browser
        // page and then sends either requesturl or, if one is pending, the share request.
        FundTradeHelper.gotoLogin(context, "login_login");
        FundTradeHelper.setLoginCallback(new FundTradeHelper.LoginCallback() {
            @Override
            public void onLogin() {
                Activity proxyAcitivity = activity;
                // When the activity is a dynamic-load proxy, the hosted plugin activity is the one
                // cast to BrowserActivity and reloaded.
                if (activity instanceof DLFragmentActivityProxy) {
                    proxyAcitivity = (Activity) DynamicLoadHelper
                            .getPluginActivity((DLFragmentActivityProxy) activity);
                }
                ((BrowserActivity) proxyAcitivity)
                        .loadUrl(((BrowserActivity) proxyAcitivity)
                                .getCurrentUrl());
                if (requesturl != null && !"".equals(requesturl)) {
                    doWithRequestUrl(requesturl);
                } else if (MiddleProxy.pendingLoginSync) {
                    MiddleProxy.sendShareRequest(FundTradeHelper
                            .getUserId(proxyAcitivity));
                    // The pending flag is cleared after sending, so a later login does not repeat
                    // the share request.
                    MiddleProxy.pendingLoginSync = false;
                }
            }
        });
    }

    @JavascriptInterface
    public void buildNewWebView(final String url) {
        // Requires the context to be an Activity, because of the cast.
        WebViewLauncher.openWebView(
                (Activity) context, null, url, null, null, null, true);
    }

    @JavascriptInterface
    private void doWithRequestUrl(final String url) {
        // Fire-and-forget: every listener callback is empty, so the response and any failure are
        // ignored.
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String token, Object data) {
            }

            @Override
            public void notifyRequestTimeout(String token) {

            }

            @Override
            public void notifyRequestSuccess(String token) {

            }

            @Override
            public void notifyRequestFail(String token) {

            }
        }, url);

    }

    private String getPageName() {
        // Returns null when the context is not a BrowserActivity.
        return context instanceof BrowserActivity ? ((BrowserActivity) context).getPageName() : null;
    }
}
