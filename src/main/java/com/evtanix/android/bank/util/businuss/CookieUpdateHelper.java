/*
 * Keeps WebView cookies for the fund host in step with the current customer. requestRefreshCookie
 * builds a refresh URL with getRequestCookieUrl and hands it to a new CookieUpdateWebView, which
 * records the outcome through setLastUpdateCookieSuccessUrl. The readers getWebViewHexinCookie,
 * getIfundCookieUserInfo and isCurrentCookieIsValid read the cookie string from CookieManager and
 * parse single fields with getValueFromCookie. They accept a cookie only if its custid matches
 * FundTradeHelper.getCustId, except when dynamic loading is active. removeCookie expires the user,
 * ticket and custid cookies. The only shared state is the last successful refresh URL.
 */
package com.evtanix.android.bank.util.businuss;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.URLEncoder;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import unnamed.CookieUserInfo;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;

/**
 * description: cookie更新helper类
 */
public class CookieUpdateHelper {

    public static final String TAG = "CookieUpdateWebView";


    /*cookie value 更新返回结果*/

    // 创建cookie成功
    public static final String TYPE_CREATE_COOKIE_SUCCESS = "1";
    // 参数错误
    public static final String TYPE_PARAMETER_ERROR = "-1";
    // 权限中心返回错误
    public static final String TYPE_AUTH_CENTER_RESPONSE_ERROR = "-4";
    // 延长cookie时效成功
    public static final String TYPE_EXTEND_COOKIE_EXPIRATION_SUCCESS = "2";
    // 永久更新cookie
    public static final String TYPE_COOKIE_EXPIRATION_PERAMENT = "3";
    // 清除cookie成功
    public static final String TYPE_CLEAR_COOKIE_SUCCESS = "4";
    public static final String ACTION_ASK = "ask";
    public static final String COOKIE_DOMAIN = "domain";
    public static final String COOKIE_DOMAIN_10JQKA = ".fund.example";
    public static final String COOKIE_EXPIRES = "expires";
    public static final String COOKIE_PATH = "path";

    public static final String COOKIE_PATH_SPLIT = "/";

    /**
     * Field prefixes include the '=' so that getValueFromCookie finds "key=" text and reads the
     * value after it.
     */
    public static final String COOKIE_FIELD_USER = "user=";
    public static final String COOKIE_FIELD_UNAME = "u_name=";
    public static final String COOKIE_FIELD_CUSID = "custid=";

    private static final String SYS = "sys";
    private static final String DEVICE_ID = "deviceid";
    private static final String VERSION = "version";
    private static final String TIME = "time";
    private static final String CUST_ID = "custid";

    public static final char COOKIE_FIELD_SPLIT = ';';
    public static final char COOKIE_FIELD_EQ = '=';
    public static final char COOKIE_WHITE_SPACE = ' ';

    public static final String COOKIE_FIELD_USERID = "userid=";
    public static final String COOKIE_FIELD_ESCAPENAME = "escapename=";
    public static final String COOKIE_FILED_TICKET = "ticket=";


    /**
     * Sent as the time parameter of the refresh URL.
     */
    public static final String COOKIE_LIFE_TIME = "1000";
    public static final int COOKIE_EXPIRES_INVALID = 0;

    /*保存最后一次成功更新cookie的url的地址*/
    private static String mLastRequestCookieSuccessUrl = null;

    public static final int REQUES_COOKIE_TIMEOUT = 5000; // 5s超时

    /**
     * @param lastUpdateCookieSuccessUrl void
     * @Description:设置最后一次更新cookie成功的url地址
     */
    public static void setLastUpdateCookieSuccessUrl(String lastUpdateCookieSuccessUrl) {
        // Set by CookieUpdateWebView.handleCookieResult: the requested URL on success, null on
        // failure.
        mLastRequestCookieSuccessUrl = lastUpdateCookieSuccessUrl;
    }

    /**
     * @return String
     * @Description:获取最后一次更新cookie成功的utl地址
     */
    public static String getLastUpdateCookieSuccessUrl() {
        return mLastRequestCookieSuccessUrl;
    }

    /**
     * @param context  上下文管理
     * @param listener void
     * @Description:请求刷新cookie
     */
    public static void requestRefreshCookie(Context context,
                                            CookieUpdateListener listener) {
        // With dynamic loading active, this returns without loading anything and without calling
        // the listener.
        if(DynamicLoadHelper.isDynamicLoaded()){
            return ;
        }

        // The WebView is created here and its timeout handler runs on the main looper, so this
        // requires an Activity context and the main thread and throws otherwise.
        if (!(context instanceof Activity)
                || Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException(
                    "context must be Activity and call in main thread");
        }


        // A new WebView is created on each call. The listener is set before loading so that an
        // immediate result from loadCookieUrl (when the cookie is already valid) still reaches it.
        CookieUpdateWebView pw = new CookieUpdateWebView(context);
        String cookieUrl = getRequestCookieUrl();
        pw.setCookieUpdateListener(listener);
        pw.loadCookieUrl(cookieUrl);

    }


    /**
     * @return String
     * @Description:获取属于当前用户的webview cookie，不满足条件时返回null
     */
    public static String getWebViewHexinCookie() {
        if (BankFinancingApplication.getContext() == null) {
            return null;
        }
        // Creates the sync manager before CookieManager is used, in line with the older WebView
        // cookie API.
        CookieSyncManager.createInstance(BankFinancingApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie("https://fund.example/php/cookie.php");
        // All five fields must be present somewhere in the cookie string, or the method returns
        // null.
        if (cookie == null || cookie.indexOf(COOKIE_FIELD_USERID) == -1 ||
                cookie.indexOf(COOKIE_FIELD_USER) == -1 ||
                cookie.indexOf(COOKIE_FIELD_UNAME) == -1 ||
                cookie.indexOf(COOKIE_FIELD_ESCAPENAME) == -1 ||
                cookie.indexOf(COOKIE_FILED_TICKET) == -1) {
            return null;
        }
        // Under dynamic loading, the cookie is returned without the custid presence and match
        // checks.
        if(DynamicLoadHelper.isDynamicLoaded()){
            return cookie;
        }

        if (cookie.indexOf(COOKIE_FIELD_CUSID) == -1) {
            return null;
        }
        String cookieCustId = getValueFromCookie(cookie, COOKIE_FIELD_CUSID);

        // The cookie is returned only when its custid equals the stored custid exactly, without
        // trimming the stored value.
        if (cookieCustId != null &&
                cookieCustId.equals(FundTradeHelper.getCustId(BankFinancingApplication.getContext()))) {
            return cookie;
        }
        return null;
    }



    /**
     * @param context 上下文管理
     * @return CookieUserInfo
     * @Description:从cookie中获取用户信息
     */
    public static CookieUserInfo getIfundCookieUserInfo(Context context) {
        String cookie = getWebViewHexinCookie();
        if (cookie == null) {
            return null;
        }

        String uname = getValueFromCookie(cookie, COOKIE_FIELD_UNAME);
        String custId = getValueFromCookie(cookie, COOKIE_FIELD_CUSID);
        String userId = getValueFromCookie(cookie, COOKIE_FIELD_USERID);

        // Both branches build the same object. The result is null only when userId is empty and
        // uname or custId is also empty.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(custId)) {
            return new CookieUserInfo(uname, custId, userId);
        }
        if (!TextUtils.isEmpty(userId)) {
            return new CookieUserInfo(uname, custId, userId);
        }
        return null;
    }


    /**
     * @return boolean
     * @Description:cookie否可用
     */

    public static boolean isCurrentCookieIsValid(String cookieUrl) {
        boolean isCookieValid = false;
        String userid = FundTradeHelper.getCustId(BankFinancingApplication.getContext());

        // Without a stored customer id or an application context, the cookie is reported as not
        // valid.
        if (!TextUtils.isEmpty(userid) && BankFinancingApplication.getContext() != null) {
            CookieSyncManager.createInstance(BankFinancingApplication.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // Expired cookies are removed first so that a stale custid does not count as a match.
            cookieManager.removeExpiredCookie();
            String currentCookies = cookieManager.getCookie(cookieUrl);
            String cookieCustId = getValueFromCookie(currentCookies, COOKIE_FIELD_CUSID);
            // The trimmed stored id is compared with the already trimmed cookie value. A null
            // cookie gives a null value, so the check fails.
            if (userid != null && userid.trim().equals(cookieCustId)) {
                Logger.d(TAG, "isCurrentCookieIsValid true");
                isCookieValid = true;
            }

        }
        return isCookieValid;
    }

    /**
     * @return String
     * @Description:获取刷新cookie的url地址
     */
    public static String getRequestCookieUrl() {
        // Result has the form
        // "...cookie.php?sys=android&deviceid=<model>&custid=<id>&version=<name>&time=1000&key3=..&key4=..&key5=..".
        StringBuilder urlBuilder = new StringBuilder("https://fund.example/php/cookie.php" + "?");
        try {
            urlBuilder.append(SYS + '=' + "android" + '&');
            urlBuilder.append(DEVICE_ID + '=' + URLEncoder.encode(Build.MODEL, "UTF-8") + '&');
            String current_user_id = FundTradeHelper.getCustId(BankFinancingApplication.getContext());
            if (current_user_id != null && !"".equals(current_user_id)) {
                // The custid is appended without URL encoding and is omitted when empty.
                urlBuilder.append(CUST_ID + '=' + current_user_id + '&');
            }
            urlBuilder.append(VERSION + '=' + Utils.getVersionName() + '&');
            urlBuilder.append(TIME + '=' + COOKIE_LIFE_TIME);
            // Values are read from IfundSPConfig with an empty-string default and URL-encoded
            // before appending.
            String key3 = IfundSPConfig.getString("sp_hexin_new", "login_key3", "");
            String key4 = IfundSPConfig.getString("sp_hexin_new", "login_key4", "");
            String key5 = IfundSPConfig.getString("sp_hexin_new", "login_key5", "");
            urlBuilder.append("&").append("key3").append("=").append(URLEncoder.encode(key3, "UTF-8"));
            urlBuilder.append("&").append("key4").append("=").append(URLEncoder.encode(key4, "UTF-8"));
            urlBuilder.append("&").append("key5").append("=").append(URLEncoder.encode(key5, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlBuilder.toString();
    }


    /**
     * @param cookie cookie字符串
     * @param field cookie对应的key
     * @return String
     * @Description:从cookie中获取key对应的value
     */
    public static String getValueFromCookie(String cookie, String field) {
        if (cookie == null) {
            return null;
        }
        // Appends ';' so the last field also ends with a terminator. For example, "custid=12;
        // user=a" with field "custid=" gives start 0, ';' at index 9, and from 7, so the value is
        // "12".
        if (cookie.trim().length() > 0) {
            cookie += COOKIE_FIELD_SPLIT;

        }
        // Takes the first occurrence of the field text anywhere in the string, not only at a field
        // boundary.
        int start = cookie.indexOf(field);
        if (start < 0) {
            return null;
        }

        int end = cookie.indexOf(COOKIE_FIELD_SPLIT, start);
        if (end < 0) {
            return null;
        }
        int from = start + field.length();

        String result = cookie.substring(from, end);


        // A value that is empty or only whitespace returns null.
        if (result != null && result.trim().length() > 0) {
            result = result.trim();
            return result;
        }
        return null;

    }

    /**
     * 清除本地webview cookie设置
     */
    public static void removeCookie() {
        Context context = BankFinancingApplication.getContext();
        if (context != null) {
            CookieSyncManager cookieSyncManager = CookieSyncManager
                    .createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Sets an empty cookie for the URL from Utils.getIfundHangqingUrl before expiring the
            // named fields.
            cookieManager.setCookie(
                    Utils.getIfundHangqingUrl("/php/cookie.php"), "");
            // The user, ticket and custid cookies on the fund host are expired as well.
            for (String field : new String[]{COOKIE_FIELD_USER, COOKIE_FILED_TICKET, COOKIE_FIELD_CUSID}) {
                // Each call sets, for example, "user=; expires=Thu, 01 Jan 1970 00:00:00 GMT;
                // domain=.fund.example; path=/". The past expiry makes the WebView drop that
                // cookie.
                cookieManager.setCookie("https://fund.example/php/cookie.php", field + COOKIE_FIELD_SPLIT
                        + COOKIE_WHITE_SPACE + COOKIE_EXPIRES + "=Thu, 01 Jan 1970 00:00:00 GMT; "
                        + COOKIE_DOMAIN + COOKIE_FIELD_EQ + COOKIE_DOMAIN_10JQKA + "; "
                        + COOKIE_PATH + COOKIE_FIELD_EQ + COOKIE_PATH_SPLIT);
            }
            // Flushes the cookie changes through the sync manager.
            cookieSyncManager.sync();
        }

    }


}
