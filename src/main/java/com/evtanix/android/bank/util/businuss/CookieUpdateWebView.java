/*
 * A WebView that loads the cookie refresh URL so the server can set cookies, and reports once to a
 * CookieUpdateListener. loadCookieUrl first asks CookieUpdateHelper.isCurrentCookieIsValid. If the
 * cookie is valid, it reports success at once; otherwise it loads the page and arms a 12-second
 * timeout. The client marks main-frame failures in mPageLoadFailed. onPageFinished cancels the
 * timeout and reports success or failure, while the timeout handler reports failure. Every outcome
 * passes through handleCookieResult, which stores the last successful URL in CookieUpdateHelper
 * and then clears the listener.
 */
package com.evtanix.android.bank.util.businuss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;

/**
 * description: 用于保持Cookie的
 */
public class CookieUpdateWebView extends WebView {


    /*cookie value 更新返回结果*/

    public static final String TAG = "CookieUpdateWebView";

    // 创建cookie成功
    public static final String TYPE_CREATE_COOKIE_SUCCESS = "1";
    // 参数错误
    public static final String TYPE_PARAMETER_ERROR = "-1";
    // 权限中心返回错误
    public static final String TYPE_AUTH_CENTER_RESPONSE_ERROR = "-4";
    // 更新cookie请求超时
    public static final String TYPE_TIMEOUT_ERROR = "-10";
    // 延长cookie时效成功
    public static final String TYPE_EXTEND_COOKIE_EXPIRATION_SUCCESS = "2";
    // 永久更新cookie
    public static final String TYPE_COOKIE_EXPIRATION_PERAMENT = "3";
    // 清除cookie成功
    public static final String TYPE_CLEAR_COOKIE_SUCCESS = "4";

    /**
     * Delay in ms before the timeout handler reports failure.
     */
    public static final int UPDATE_COOKIE_TIMEOUT = 12000;
    public static final int UPDATE_COOKIE_TIMEOUT_WHAT = 1;

    private String cookieUrl;
    private CookieUpdateListener mCookieUpdateListener = null;
    /**
     * Reset to false before each load and set by the client's error callbacks.
     */
    private boolean mPageLoadFailed = false;

    /**
     * Bound to the main looper. Any message it receives reports -4, so a timeout counts as a
     * failure.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            handleCookieResult(TYPE_AUTH_CENTER_RESPONSE_ERROR);
            Logger.e(TAG, "CookieUpdateWebView refresh cookie timeout!");
        }

    };

    public CookieUpdateWebView(Context context) {
        this(context, null);
    }

    public CookieUpdateWebView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public CookieUpdateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * @param cookieUpdateListener cookie更新结果回调
     */
    public void setCookieUpdateListener(
            CookieUpdateListener cookieUpdateListener) {
        this.mCookieUpdateListener = cookieUpdateListener;
    }

    /**
     * @return CookieUpdateListener
     */
    public CookieUpdateListener getCookieUpdateListener() {
        return mCookieUpdateListener;
    }


    /**
     * JavaScript is enabled for the refresh page, and the custom user agent comes from
     * Utils.getIfundUA.
     */
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUserAgentString(Utils.getIfundUA(this));//自定义agent上报
        // 过滤风险js
        Utils.removeRiskyJsFromWebView(this);
        setWebViewClient(new CookieWebViewClient());
    }


    private void handleCookieResult(String cookieResultCode) {
        Logger.e(TAG, "handleCookieResult cookieResultCode=" + cookieResultCode);
        // Only -4 and -1 count as failure; any other code is treated as success.
        boolean success = true;
        if (TYPE_AUTH_CENTER_RESPONSE_ERROR.equals(cookieResultCode) ||
                TYPE_PARAMETER_ERROR.equals(cookieResultCode)) {
            success = false;
        }
        CookieUpdateHelper.setLastUpdateCookieSuccessUrl(success ? cookieUrl : null);
        if (mCookieUpdateListener != null) {
            mCookieUpdateListener.cookieUpdated(success, cookieUrl);
            // The listener is cleared after one call. Later results, such as a page finishing
            // after the timeout, only update the stored URL.
            mCookieUpdateListener = null;
        }

    }

    class CookieWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error marks the page as failed.
            mPageLoadFailed = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP errors on subresources are ignored; only the main frame's errors mark failure.
            if (request != null && request.isForMainFrame()) {
                mPageLoadFailed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cancels the pending timeout. A finished page is reported as success unless the main
            // frame failed to load or returned an HTTP error.
            timeoutHandler.removeMessages(UPDATE_COOKIE_TIMEOUT_WHAT);
            super.onPageFinished(view, url);
            handleCookieResult(mPageLoadFailed ? TYPE_AUTH_CENTER_RESPONSE_ERROR : TYPE_CREATE_COOKIE_SUCCESS);
        }

    }

    /**
     * @param cookieUrl void
     * @Description:主动请求更新更新CookieValue
     */
    public void loadCookieUrl(String cookieUrl) {
        Logger.d(TAG, "CookieUpdateWebView_loadCookieUrl:" + this.cookieUrl + "," + cookieUrl);
        this.cookieUrl = cookieUrl;
        // If the cookie is already valid, success is reported without loading and no timeout is
        // armed.
        boolean isCookieValid = CookieUpdateHelper.isCurrentCookieIsValid(cookieUrl);
        if (!isCookieValid) {
            // Cleared so that an error flag from an earlier load does not affect this one.
            mPageLoadFailed = false;
            loadUrl(cookieUrl);
            // The timeout is armed after loadUrl, and onPageFinished removes it.
            timeoutHandler.sendEmptyMessageDelayed(UPDATE_COOKIE_TIMEOUT_WHAT, UPDATE_COOKIE_TIMEOUT);
        } else {
            handleCookieResult(CookieUpdateHelper.TYPE_CREATE_COOKIE_SUCCESS);
        }

    }


}
