package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fund module's request layer and session cache. One Volley queue sends every request of the
 * module (its connections go to the dit.server setting, their URLs in ASCII); request(..) sends a
 * trade-layer request (RequestParams) and answers a RequestCallback. The session part keeps the
 * logged-in account data, the customer id and phone, the selected city, the gesture-lock flags and
 * small caches of screens.
 */
public class RequestManager2 {
    static final int TIMEOUT_MS = 20000;
    static final String SP_LOGIN = "login_new";

    private static RequestManager2 sInstance;
    private static RequestQueue sQueue;

    // ---- session state ----
    public static boolean needGestureCheck = true;
    public static boolean isGestureLocked = false;
    public static boolean gestureEnabled = true;
    public static boolean gestureReset = false;
    public static boolean loginInvalid = false;
    public static boolean needRefresh = false;
    public static boolean noDtPlan = true;
    public static boolean dataLoaded = false;

    private static String sAccountInfoData;
    private static String sCustId;
    private static String sMobileTelNo;
    private static String sFundCode;
    private static City sCity;
    private static final LocationInfo sLocation = new LocationInfo();
    private static int sPasswordErrorCount;
    private static String sCachedFundValue;
    private static Map<String, Integer> sCachedParams;
    private static Map sQueryParams;
    private static GesturePwdDrawl.GestureCallback sGestureCallback;

    private final String deviceInfo;

    /** Where the user is, as far as the account forms know it. */
    public static class LocationInfo {
        public String province = "";
        public String city = "";
        public String address = "";
    }

    private RequestManager2(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The manager made at the module's start (null before). */
    public static RequestManager2 getInstance() {
        if (sInstance == null && BankFinancingApplication.getContext() != null) {
            // A screen opened before the tab screen (which sets the instance) gets one with the
            // device's info.
            setInstance(DeviceInfoProvider.getDeviceInfo(BankFinancingApplication.getContext()));
        }
        return sInstance;
    }

    public static synchronized void setInstance(String deviceInfo) {
        sInstance = new RequestManager2(deviceInfo);
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    // ---- the queue ----

    /** The module's Volley queue; its connections are sent to the server of the dit.server setting. */
    public static synchronized RequestQueue getRequestQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(BankFinancingApplication.getContext(), new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    return super.createConnection(new URL(asciiUrl(ServerSetting.url(url.toString()))));
                }
            });
        }
        return sQueue;
    }

    /** The URL as a phone's HTTP client sends it: its characters outside ASCII percent-encoded (UTF-8). */
    static String asciiUrl(String url) {
        StringBuilder ascii = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            ascii.append(b >= 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return ascii.toString();
    }

    public static RequestQueue getQueue() {
        return getRequestQueue();
    }

    public void add(Request<?> request) {
        getRequestQueue().add(request);
    }

    public void addRequest(Request<?> request) { add(request); }
    public void addToRequestQueue(Request<?> request) { add(request); }

    public void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public void cancelRequests(Object tag) { cancelAll(tag); }
    public void cancelRequest(Object tag) { cancelAll(tag); }

    /** Cancels every request of the queue. */
    public static void cancelAll() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    // ---- trade-layer requests ----

    /** The URL with the form's entries added to its query. */
    private static String withQuery(String url, Map<String, String> form) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Sends the request: GET puts the parameters in the query, POST sends them as a form; a trade
     * request (TYPE_TRADE or TYPE_CACHED, with isNeedToken) carries the login keys, and the answer
     * of a TYPE_CACHED one is kept for its URL and parameters. With showDialog a waiting dialog
     * covers the activity until the answer. The callback hears on the main thread.
     */
    public static void request(RequestParams params, final RequestCallback callback, Context context, boolean showDialog) {
        final Map<String, String> form = new HashMap<String, String>();
        if (params.params != null) {
            form.putAll(params.params);
        }
        final String cacheKey = form.isEmpty() ? params.url : withQuery(params.url, form);
        boolean cached = params.requestType == RequestParams.TYPE_CACHED;
        if ((params.requestType == RequestParams.TYPE_TRADE || cached) && params.isNeedToken) {
            Utils.putKeys(form, context);
        }
        String url = params.url;
        int method = params.method == RequestParams.METHOD_POST ? Request.Method.POST : Request.Method.GET;
        if (method == Request.Method.GET && !form.isEmpty()) {
            url = withQuery(url, form);
        }
        final ProgressDialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "请稍候...", true, true) : null;
        final String requestUrl = params.url;
        final String cookie = params.cookie;
        final boolean post = method == Request.Method.POST;
        Request<byte[]> request = new Request<byte[]>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                if (callback != null) {
                    callback.onError(error, requestUrl);
                }
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                dismiss(dialog);
                if (callback != null) {
                    callback.onData(response, requestUrl);
                }
            }

            @Override
            protected Map<String, String> getParams() {
                return post ? form : null;
            }

            @Override
            public String getCacheKey() {
                // the URL with the request's own parameters, without the login keys
                return cacheKey;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                if (sInstance != null) {
                    headers.put("X-Device", sInstance.deviceInfo);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        request.setShouldCache(cached);
        request.setTag(context);
        getRequestQueue().add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity has gone.
            }
        }
    }

    public static void request(RequestParams params, RequestCallback callback, Context context) {
        request(params, callback, context, false);
    }

    public static void sendRequest(RequestParams params, RequestCallback callback, Context context, boolean showDialog) { request(params, callback, context, showDialog); }
    public static void send(RequestParams params, RequestCallback callback, Context context, boolean showDialog) { request(params, callback, context, showDialog); }
    public static void requestTrade(RequestParams params, RequestCallback callback, Context context, boolean showDialog) { request(params, callback, context, showDialog); }
    public static void requestWithContext(RequestParams params, RequestCallback callback, Context context) { request(params, callback, context, false); }
    public static void sendRequestWithContext(RequestParams params, RequestCallback callback, Context context) { request(params, callback, context, false); }
    public static void sendPlainRequest(RequestParams params, RequestCallback callback, Context context) { request(params, callback, context, false); }

    /** Asks the quote server for one fund's data, to have it at hand for the buy screen. */
    public static void requestSingleFund(String fundCode) {
        setFundCode(fundCode);
        MiddleRequest.prefetch(Utils.getIfundHangqingUrl("/interface/net/index/0_" + fundCode));
    }

    /** Sends a GET for the data cache of CacheManager, without a listener of its own. */
    static final class MiddleRequest implements RequestListener {
        static void prefetch(String url) {
            new CacheManager().request(new MiddleRequest(), url);
        }

        @Override public void showWatingDialog() { }
        @Override public void receive(String url, Object data) { dataLoaded = true; }
        @Override public void notifyRequestSuccess(String url) { }
        @Override public void notifyRequestTimeout(String url) { }
        @Override public void notifyRequestFail(String url) { }
    }

    // ---- the logged-in account ----

    /** Keeps the login answer (with the account info) in memory and in the login preferences. */
    public static void saveAccountData(String data) {
        sAccountInfoData = data;
        dataLoaded = true;
        IfundSPConfig.saveValue("account_info", data, SP_LOGIN);
    }

    public static void saveAccountInfo(String data) { saveAccountData(data); }
    public static void saveAccountResponse(String data) { saveAccountData(data); }
    public static void saveCachedUserInfo(String data) { saveAccountData(data); }
    public static void setAccountInfoData(String data) { sAccountInfoData = data; }

    public static String getAccountInfoData() {
        if (sAccountInfoData == null) {
            sAccountInfoData = IfundSPConfig.getString(SP_LOGIN, "account_info");
        }
        return sAccountInfoData;
    }

    public static String getCachedUserInfo() {
        String data = getAccountInfoData();
        return data == null ? "" : data;
    }

    /** Marks the login valid (after a login) or invalid (the server said the session ended). */
    public static void updateLoginState(Context context, boolean invalid) {
        loginInvalid = invalid;
        if (invalid) {
            FundTradeHelper.clearLoginState(context);
        }
    }

    public static void refreshLoginState(Context context, boolean invalid) { updateLoginState(context, invalid); }

    /** The account changed (opened, phone changed): the screens reload it. */
    public static void syncAccount(Context context, boolean invalid) {
        updateLoginState(context, invalid);
        needRefresh = true;
    }

    /** The server said the session ended: the login is cleared and the login page shown. */
    public static void handleLoginTimeout(Context context) {
        updateLoginState(context, true);
        FundTradeHelper.gotoLogin(context);
    }

    public static boolean isLoginInvalid(Context context) {
        return loginInvalid;
    }

    public static boolean isNotLoggedIn(Context context) {
        return !FundTradeHelper.isLoggedIn(context);
    }

    /** Whether a logged-in user is there; if not, the login page is opened. */
    public static boolean checkLogin(Activity activity) {
        if (FundTradeHelper.isLoggedIn(activity)) {
            return true;
        }
        FundTradeHelper.gotoLogin(activity);
        return false;
    }

    /** A screen's request is skipped while nobody is logged in. */
    public static boolean shouldSkipRequest(Context context) {
        return isNotLoggedIn(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetWorkAvailable(context);
    }

    public static void setCustId(String custId) { sCustId = custId; }
    public static void saveCustId(String custId) { setCustId(custId); }
    public static void cacheCustId(String custId) { setCustId(custId); }

    /** The customer id of the session: the one set, else the one saved at login. */
    public static String getCustId() {
        return sCustId != null ? sCustId : IfundSPConfig.getString(SP_LOGIN, "user_name");
    }

    public static void setMobileTelNo(String tel) { sMobileTelNo = tel; }
    public static void setTel(String tel) { setMobileTelNo(tel); }
    public static void setTelephone(String tel) { setMobileTelNo(tel); }
    public static void cacheTel(String tel) { setMobileTelNo(tel); }

    public static String getMobileTelNo() {
        return sMobileTelNo != null ? sMobileTelNo : IfundSPConfig.getString(SP_LOGIN, "mobile_num");
    }

    public static void setFundCode(String code) { sFundCode = code; }

    public static String getFundCode() {
        return sFundCode;
    }

    public static void setCity(City city) { sCity = city; }
    public static void saveSelectedCity(City city) { setCity(city); }

    public static City getSelectedCity() {
        return sCity;
    }

    public static void setAddress(String address) {
        sLocation.address = address;
    }

    public static LocationInfo getLocationInfo() {
        return sLocation;
    }

    public static int getPasswordErrorCount() {
        return sPasswordErrorCount;
    }

    public static void setPasswordErrorCount(int count) {
        sPasswordErrorCount = count;
    }

    // ---- gesture lock ----

    public static void setGestureCheck(Context context, boolean check) {
        needGestureCheck = check;
    }

    /** Whether the gesture lock is set and waits to be drawn. */
    public static boolean isGestureLocked(Context context) {
        return isGestureLocked || (needGestureCheck && Utils.isUseGesTurePwd() && FundTradeHelper.isLoggedIn(context));
    }

    public static void setGestureCallback(GesturePwdDrawl.GestureCallback callback) {
        sGestureCallback = callback;
    }

    public static GesturePwdDrawl.GestureCallback getGestureCallback() {
        return sGestureCallback;
    }

    // ---- screen caches ----

    public static void cacheFundValue(String json) { sCachedFundValue = json; }
    public static String getCachedFundValue() { return sCachedFundValue; }
    public static void cacheParams(Map<String, Integer> params) { sCachedParams = params; }
    public static Map<String, Integer> getCachedParams() { return sCachedParams; }
    public static void setQueryParams(Map params) { sQueryParams = params; }

    /** Forgets the cached screens' data (after a trade). */
    public static void clearCache() {
        sCachedFundValue = null;
        sCachedParams = null;
        sQueryParams = null;
        ProfitRateSource.forgetHomeData();
        needRefresh = true;
    }

    public static void clear() { clearCache(); }

    /** Drops the queue's cached answer of the URL, so it is asked again. */
    public static void removeCache(String url) {
        if (getRequestQueue().getCache() != null) {
            getRequestQueue().getCache().remove(url);
        }
    }

    /** Forgets the whole session (logout). */
    static void clearSession() {
        sAccountInfoData = null;
        sCustId = null;
        sMobileTelNo = null;
        sCity = null;
        sPasswordErrorCount = 0;
        clearCache();
    }

    /** The current time in the pattern. */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
