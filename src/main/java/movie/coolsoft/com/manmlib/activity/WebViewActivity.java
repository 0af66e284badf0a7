/*
 * Hosts a JavaScript-driven ticket page in a WebView and carries out the native side of its login,
 * seat-lock, order and payment steps. Most JsHelper bridge methods do no work themselves; they
 * post numbered messages to messageHandler, so page requests are handled on the main thread. A
 * hidden second WebView runs background logins and reports back through the same handler. Server
 * replies arrive from Api.request in orderHandler, keyed by the request code passed in. The order
 * chain runs createOrder, message 10, loadCinemas, reply 129, fetchSeats, generateOrder,
 * requestPay, openPayUrl, onActivityResult, checkPayStatus and finally submitOrder with reply 130;
 * each long fetcher step arms a 20-second guard in timeoutHandler, and the shared timedOut flag
 * decides whether a late callback is dropped.
 */
package movie.coolsoft.com.manmlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.ThirdChannel;
import movie.coolsoft.com.manmlib.abc.ThirdLoginActivity;
import movie.coolsoft.com.manmlib.abc.ThirdOrder;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFactory;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.TicketConfig;
import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;
import movie.coolsoft.com.manmlib.api.Api;
import movie.coolsoft.com.manmlib.callback.OnPayResultListener;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.models.BuyTicketOrder;
import movie.coolsoft.com.manmlib.models.HiddenLoginWebView;
import movie.coolsoft.com.manmlib.models.PayResult;
import movie.coolsoft.com.manmlib.models.SeatPicInfo;
import movie.coolsoft.com.manmlib.models.UserInfo;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.other.NativeSchemeSupport;
import movie.coolsoft.com.manmlib.utils.ConstansUtils;
import movie.coolsoft.com.manmlib.utils.ResourceUtils;
import movie.coolsoft.com.manmlib.utils.SafeUtils;
import movie.coolsoft.com.manmlib.utils.SharedPrefUtils;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import movie.coolsoft.com.manmlib.utils.TimeUtils;
import movie.coolsoft.com.manmlib.utils.ToastUtils;
import movie.coolsoft.com.manmlib.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private so the inner handlers, the bridge and DefaultTicketListener can
 * reach them. State such as channel, orderPreview, order and ticketFetcher is set by earlier steps
 * of the flow and read without checks by later ones, so the steps must run in their page-driven
 * order.
 */
public class WebViewActivity extends Activity{
    WebView webView;
    private WebView hiddenWebView;
    /**
     * Last URL the main WebView finished loading, written by LoginWebViewClient.onPageFinished;
     * back handling and CookieReader read it.
     */
    String currentUrl;
    /**
     * Channel number as a decimal string, assigned only when the page calls isLogin; many handlers
     * call Integer.parseInt on it, so those paths need isLogin to have run first.
     */
    String channel;
    /**
     * Mobile number last passed to submitMobile; message 9 uses it as the account phone when the
     * channel is 5.
     */
    String mobile;
    /**
     * Filled by CookieReader; orderHandler case 23 sends it with its query only when it is
     * non-empty.
     */
    String cookie;
    /**
     * Address from the reply to request 152; message 9 hands it to fetchWithCredentials for
     * channel 5.
     */
    String payUrl;
    String userPhone;
    /**
     * Order id taken from a failed loadCities callback in requestPay, then sent with request 163
     * by requestPay and by message 30.
     */
    Long ticketOrderId;
    /**
     * Trade number from the pay listener's paySuccess; the 999 poll reuses it for each repeated
     * status request.
     */
    String payTradeNo;
    /**
     * Set together from one comma-joined string by message 20 and sent by submitMobile with
     * request 152.
     */
    String cinemaId,movieId,playId;
    /**
     * Built by the createOrder bridge call and read by nearly every order step without a null
     * check.
     */
    ThirdOrderPreview orderPreview;
    /**
     * Replaced with a fresh ThirdOrder by message 10 and later by the fetchOrder result in
     * generateOrder; showTime holds the user's phone, cinemaAddress and contactPhone hold the
     * pickup values.
     */
    ThirdOrder order;
    /**
     * Created by message 9 only; message 10 and the later order steps call it without a null
     * check, so updateCookie must run before createOrder.
     */
    TicketFetcher ticketFetcher;
    /**
     * pfparam from a status-0 reply to request 152, sent with every captcha request.
     */
    private String pfParam;
    /**
     * Payment link from requestPay; while it is non-empty, message 10 skips seat locking and goes
     * straight to payment, and message 9 clears it to force a new lock.
     */
    String payLink = null;
    /**
     * Script that clicks the first element with class Modal__btn, run by orderHandler case 22.
     */
    private String closeModalScript = "document.getElementsByClassName('Modal__btn')[0].click();";
    /**
     * Drives the hidden WebView logins; its listener, set in onCreate, feeds messages 2, 4, 6 and
     * 29.
     */
    HiddenLoginWebView hiddenLoginWebView;
    /**
     * Counts 151 replies; a buy value of 1 resubmits the order while the count is below 4, and buy
     * 0 resets it.
     */
    private int buyRetryCount = 0;
    /**
     * Starts at 1, so the first pending-payment series polls three times (1 to 2, 2 to 3, 3 to 4)
     * before resetting to 0; a later series then polls four times.
     */
    private int payRetryCount = 1;
    /**
     * Reply 130 without an order id re-sends createOrder2 while this is below 4, so at most four
     * retries; an order id resets it to 0.
     */
    private int orderRetryCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.getInstance().needDeleteActivityList.add(this);
        setContentView(ResourceUtils.getResourceId(Config.getInstance().mContext, "movie_activity_web_view", "layout"));
        webView = (WebView) findViewById(ResourceUtils.getResourceId(Config.getInstance().mContext, "wv_web_view_activity", "id"));
        // JavaScript must be on for the bridge and for every javascript: call the handlers make.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置布局自适应
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // One private database directory serves both Web SQL storage and the geolocation database
        // set below.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCacheDir);
        // 1024 * 1024 * 10 is 10485760 bytes, a 10 MB application cache limit.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The mixed-content setting exists from Lollipop on; older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 与js交互
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new LoginWebViewChromeClient());
        // The page reaches this object as WebActivityHelper; on API 17 and later only methods
        // marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsHelper(), "WebActivityHelper");
        // The start page comes from the launching intent's url extra.
        String url = getIntent().getStringExtra("url");
        if (webView != null) {
            webView.loadUrl(url);
        }
        // The hidden WebView is part of the same layout and is driven only through
        // HiddenLoginWebView.
        hiddenWebView = (WebView)findViewById(ResourceUtils.getResourceId(Config.getInstance().mContext, "hidden_web_view", "id"));
        // Each listener callback posts to messageHandler rather than touching the page, so the
        // page update runs on the handler's thread.
        hiddenLoginWebView = new HiddenLoginWebView(Config.getInstance().mContext, hiddenWebView, new HiddenLoginWebView.HiddenWebViewListener() {
            @Override
            public void loginError(String errtxt) {
                Message message = messageHandler.obtainMessage();
                message.what = 4;
                message.obj = errtxt;
                // A 50 ms delay is used for most posts in this class, letting the current call
                // return before the page is updated.
                messageHandler.sendMessageDelayed(message, 50);
            }

            @Override
            public void loginSuccess(boolean success) {
                Message message = messageHandler.obtainMessage();
                message.what = 6;
                message.obj =  success;
                messageHandler.sendMessageDelayed(message, 50);
            }

            @Override
            public void getCookieFinished(String pfParam, String cookie) {
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                // pfParam and cookie are joined with a comma; case 2 takes the text before the
                // first comma and the text up to the second, so a cookie holding commas arrives
                // cut short.
                message.obj = pfParam+","+cookie;
                messageHandler.sendMessageDelayed(message, 50);
            }

            @Override
            public void showImageCaptrueView(String base64) {
                Message message = messageHandler.obtainMessage();
                message.what = 29;
                message.obj = base64;
                // The captcha image is posted with no delay, unlike the other listener results.
                messageHandler.sendMessage(message);
            }
        });
    }
    /**
     * A Handler built with no Looper binds to the constructing thread, which for an activity field
     * is the main thread; this switch is the central dispatcher for bridge and login events.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 1:
                    // Case 1 comes from the bridge startLogin call and starts the hidden login for
                    // the parsed channel.
                    if(hiddenLoginWebView!=null){
                        hiddenLoginWebView.startLogin(Integer.parseInt(channel));
                    }
                    break;

                // Case 2 carries the pfParam,cookie pair from getCookieFinished and hands both to
                // a page script.
                case 2: {
                    String key = (String) msg.obj;
                    String pfparam = key.split(",")[0];
                    String cookie = key.split(",")[1];
                    if (webView != null) {
                        String js = String.format("", pfparam, cookie);
                        webView.loadUrl("javascript:" + js);
                    }
                    break;
                }
                // Case 3 carries "cookie,phone" from the bridge getPhoneCaptcha; channels 2, 3, 4,
                // 7 and 11 ask the hidden WebView for a captcha, channel 5 asks the server
                // instead, and other channels do nothing.
                case 3:
                    if(hiddenLoginWebView!=null){
                        if(Integer.parseInt(channel)== 7) {
                            String cookie = (String) msg.obj;
                            // Channel 7 indexes the second part directly, so a value without a
                            // comma throws ArrayIndexOutOfBoundsException.
                            String cname = cookie.split(",")[0];
                            String cnum = cookie.split(",")[1];
                            hiddenLoginWebView.getPhoneCaptcha(cname,cnum);
                        }else if(Integer.parseInt(channel)== 2){
                            String cookie = (String) msg.obj;
                            String cname = "";
                            String cnum = "";
                            // String.split drops trailing empty fields, so "abc," yields one
                            // element; this branch then sends an empty phone instead of failing.
                            if(cookie.split(",").length == 2){
                                cname = cookie.split(",")[0];
                                cnum = cookie.split(",")[1];
                            }else{
                                cname = cookie.split(",")[0];
                                cnum = "";
                            }
                            hiddenLoginWebView.getPhoneCaptcha(cname,cnum);
                        }else if(Integer.parseInt(channel)== 11){
                            String cookie = (String) msg.obj;
                            String cname = "";
                            String cnum = "";
                            if(cookie.split(",").length == 2){
                                cname = cookie.split(",")[0];
                                cnum = cookie.split(",")[1];
                            }else{
                                cname = cookie.split(",")[0];
                                cnum = "";
                            }
                            hiddenLoginWebView.getPhoneCaptcha(cname,cnum);
                        }
                        else if(Integer.parseInt(channel) == 4){
                            String cookie = (String) msg.obj;
                            String cname = "";
                            String cnum = "";
                            if(cookie.split(",").length == 2){
                                cname = cookie.split(",")[0];
                                cnum = cookie.split(",")[1];
                            }else{
                                cname = cookie.split(",")[0];
                                cnum = "";
                            }
                            hiddenLoginWebView.getPhoneCaptcha(cname,cnum);
                        }
                        else if(Integer.parseInt(channel) == 3){
                            String cookie = (String) msg.obj;
                            String cname = "";
                            String cnum = "";
                            if(cookie.split(",").length == 2){
                                cname = cookie.split(",")[0];
                                cnum = cookie.split(",")[1];
                            }else{
                                cname = cookie.split(",")[0];
                                cnum = "";
                            }
                            hiddenLoginWebView.getPhoneCaptcha(cname,cnum);
                        }else if(Integer.parseInt(channel) == 5){
                            // Channel 5 sends only the text before the first comma as the phone,
                            // with the current uid, as request 108, whose reply is ignored.
                            String moblie = (String) msg.obj;
                            String str = moblie.split(",")[0];
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("uid", Env.userInfo.uid);
                            params.put("phone", str);
                            Api.request(WebViewActivity.this, 108, orderHandler, params);
                        }
                    }

                    break;

                // Case 4 reports a hidden-login error; channels 2, 3 and 4 pass the error text
                // inside single quotes, channel 7 always passes 1, and other channels are ignored.
                case 4:
                    switch (Integer.parseInt(channel)) {
                        case 2:
                            String errtxt = (String) msg.obj;
                            if (webView != null) {
                                String js = "loginError('" + errtxt + "')";
                                webView.loadUrl("javascript:" + js);
                            }
                            break;
                        case 3:
                            errtxt = (String) msg.obj;
                            if (webView != null) {
                                String js = "loginError('" + errtxt + "')";
                                webView.loadUrl("javascript:" + js);
                            }
                            break;
                        case 4:
                            errtxt = (String) msg.obj;
                            if (webView != null) {
                                String js = "loginError('" + errtxt + "')";
                                webView.loadUrl("javascript:" + js);
                            }
                            break;
                        case 7:
                            Object tag = msg.obj;
                            if (webView != null) {
                                String js = "loginError('"+1+"')";
                                webView.loadUrl("javascript:" + js);
                            }
                            break;
                    }
                    break;

                // Case 5 carries "code,phone" from the bridge login call; most channels finish the
                // hidden login, channel 5 asks the server with request 109 instead.
                case 5:
                    switch (Integer.parseInt(channel)) {
                        case 2:
                            String cookie = (String) msg.obj;
                            if(hiddenLoginWebView!=null){
                                hiddenLoginWebView.login(cookie.split(",")[0],cookie.split(",")[1]);
                            }
                            break;
                        case 3:
                            cookie = (String) msg.obj;
                            if(hiddenLoginWebView!=null){
                                hiddenLoginWebView.login(cookie.split(",")[0],cookie.split(",")[1]);
                            }
                            break;
                        case 4:
                            cookie = (String) msg.obj;
                            if(hiddenLoginWebView!=null){
                                hiddenLoginWebView.login(cookie.split(",")[0],cookie.split(",")[1]);
                            }
                            break;
                        case 5:
                            // Both parts are indexed directly, so a value without a comma throws
                            // here.
                            String moblie = (String) msg.obj;
                            String str = moblie.split(",")[0];
                            String code = moblie.split(",")[1];
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("uid", Env.userInfo.uid);
                            params.put("phone", str);
                            params.put("code", code);
                            Api.request(WebViewActivity.this, 109, orderHandler, params);

                            break;
                        case 7:
                            cookie = (String) msg.obj;
                            if(hiddenLoginWebView!=null){
                                hiddenLoginWebView.login(cookie.split(",")[0],cookie.split(",")[1]);
                            }
                            break;
                        case 11:
                            String weibocookie = (String) msg.obj;
                            if(hiddenLoginWebView!=null){
                                hiddenLoginWebView.login(weibocookie.split(",")[0],weibocookie.split(",")[1]);
                            }
                            break;
                    }
                    break;

                // Case 6 reports login success; the boolean is concatenated, so the page receives
                // the string 'true' or 'false', not a boolean.
                case 6: //webview 登录成功
                    boolean status = (Boolean) msg.obj;
                    if (webView != null) {
                        String js= "";
                        js = "loginSuccess('" + status + "')";
                        webView.loadUrl("javascript:" + js);
                    }
                    break;

                // Case 7 opens the full login screen with request code 8, taking its addresses
                // from the channel's TicketData rather than from the fetcher, so it works before
                // any fetcher exists.
                case 7 :
                    String url = (String)msg.obj;
                    TicketData ticketData = TicketDataFactory.getTicketData(Integer.parseInt(channel));
                    Intent loginIntent = new Intent(WebViewActivity.this, ThirdLoginActivity.class);
                    loginIntent.putExtra("url", ticketData.loginUrl);
                    loginIntent.putExtra("redirect", ticketData.redirectUrl);
                    loginIntent.putExtra("channel", ticketData.channelId);
                    loginIntent.putExtra("getphone", ticketData.getPhone);
                    loginIntent.putExtra("login", ticketData.login);
                    // A null message object becomes the title "null" through string concatenation.
                    loginIntent.putExtra("title",url+"");
                    startActivityForResult(loginIntent, 8);
                    break;

                // Case 9 comes from the bridge updateCookie call: it clears any payment link,
                // builds a fresh fetcher for the channel and checks that the stored account still
                // works, then calls updateCookieFinished on the page with the outcome.
                case 9 : //update cookie
                    showLoading("");

                    if(!TextUtils.isEmpty(payLink)){
                        payLink = "";
                    }

                    if(!TextUtils.isEmpty(channel)){
                        ticketFetcher = TicketFactory.getFetcher(Config.getInstance().mContext, Integer.parseInt(channel));
                        // This local shadows the page WebView only inside this block; the fetcher
                        // works on a throwaway view, and the callbacks below reach the activity's
                        // page WebView.
                        WebView webView = new WebView(WebViewActivity.this);
                        ticketFetcher.bindWebView(webView);
                        ticketFetcher.cancel();
                    }
                    if (ticketFetcher != null) {
                        if(Integer.parseInt(channel)==5){
                            userPhone = mobile;
                        }else{
                            // Channels other than 5 use the account stored for that channel;
                            // channel 5 uses the number from submitMobile.
                            userPhone = TicketSharedUtils.getCurrentAccount(Integer.parseInt(channel));
                        }
                        if (!TextUtils.isEmpty(userPhone)) {
                            if(Integer.parseInt(channel)==5){
                                // Channel 5 reports success whatever the result code.
                                ticketFetcher.fetchWithCredentials(payUrl,userPhone,new OnTicketFetcherListener() {
                                    @Override
                                    public void onResult(int code, Object data) {
                                        if (webView != null) {
                                            webView.loadUrl("javascript:updateCookieFinished(" + true + ")");
                                        }
                                        dismissLoading();
                                    }
                                });
                            }else{
                                ticketFetcher.payOrder(userPhone, new OnTicketFetcherListener() {
                                    @Override
                                    public void onResult(int code, Object data) {
                                        if (code == 1) {
                                            if (webView != null) {
                                                webView.loadUrl("javascript:updateCookieFinished(" + true + ")");
                                            }
                                            dismissLoading();
                                        } else {
                                            if (webView != null) {
                                                webView.loadUrl("javascript:updateCookieFinished(" + false + ")");
                                            }
                                            // A failed payOrder check tells the page false and
                                            // opens the login screen with an empty title fallback.
                                            ToastUtils.showToast(WebViewActivity.this, "");
                                            dismissLoading();
                                            openThirdLogin("");
                                        }
                                    }
                                });
                            }

                        } else {
                            // With no stored account the page is told false and no fetcher call is
                            // made.
                            if (webView != null) {
                                webView.loadUrl("javascript:updateCookieFinished(" + false + ")");
                            }
                            dismissLoading();
                        }
                    }
                    break;
                // Case 10 follows createOrder; with a payment link already known it goes straight
                // to payment, otherwise it checks the seat map through loadCinemas and sends reply
                // 129 on success.
                case 10:
                    ticketFetcher.previewOrder(orderPreview);
                    order = new ThirdOrder();
                    if(!TextUtils.isEmpty(payLink)){
                        if(Integer.parseInt(channel)==5){
                            // Channel 5 rebuilds the link from the fetcher instead of reusing the
                            // stored one.
                            payLink = ticketFetcher.buildLoginUrl("");
                            requestPay(payLink);
                        }else{
                            openPayUrl(payLink);
                        }
                    }else {
                        ticketFetcher.cancel();
                        if (Utils.isPhoneNumber(userPhone)) {
                            // A valid phone is kept in order.showTime, where submitOrder later
                            // reads it; otherwise showTime stays unset.
                            order.showTime = userPhone;
                        }
                        // Clearing cancelable before showLoading makes the dialog undismissable by
                        // the user; dismissLoading sets it back to true.
                        cancelable = false;
                        showLoading("正在检查座位...");
                        ticketFetcher.loadCinemas(new OnTicketFetcherListener() {
                            @Override
                            public void onResult(int code, Object data) {
                                if (code == 1) {
                                    String cinemaId = (String) data;
                                    // The cinema data from the fetcher is Base64-encoded into the
                                    // type 1 order parameters.
                                    Api.request(WebViewActivity.this, 129, orderHandler, buildOrderParams(1, cinemaId));
                                }else if(code == 2) {
                                    dismissLoading();
                                    ToastUtils.showToast(WebViewActivity.this, "");
                                    // Result code 2 means the session failed, so the user is sent
                                    // to log in again.
                                    reLogin();
                                }else if(code == 3){
                                    TicketConfig.reportOrderError(orderPreview, "");
                                    dismissLoading();
                                    // Result code 3 falls back to the player page through
                                    // seat-lock error code 2.
                                    onSeatLockError(2, "");
                                }
                            }
                        });
                    }
                    break;
                // Case 27 comes from the bridge checkPay call; clearing canRetry makes a failed
                // recheck report to the user instead of showing the popup again, and payOrder is
                // the last link checked.
                case 27: //check pay result
                    canRetry = false;
                    checkPayStatus(payOrder);
                    break;
                // Case 28 follows a failed loadCities in requestPay and asks the page to reload
                // screenings.
                case 28:
                    if (webView != null) {
                        webView.loadUrl("javascript:checkScreenings()");
                    }
                    break;
                // Case 29 passes the captcha image into a single-quoted page call.
                case 29:
                     String base64 = (String) msg.obj;
                     if (webView != null) {
                         webView.loadUrl("javascript:showImageCaptrueView('" + base64 + "')");
                     }
                     break;
                // Case 12 follows a reply 130 that carried an order id; uid, order id and phone
                // are inserted without quotes, so the page receives them as raw script tokens.
                case 12: //orderDetail
                    String orderId = (String) msg.obj;
                    if(webView!=null){
                        webView.loadUrl("javascript:showOrderDetail("+Env.userInfo.uid+","+orderId+","+orderPreview.phone+")");
                    }

                    break;
                // Case 14 clears the stored account, then opens login at once when the channel has
                // no logout address, or after checkSupport when it has one; without a fetcher only
                // the account is cleared.
                case 14: //change user
                    TicketSharedUtils.clearAccount(Integer.parseInt(channel),userPhone);
                    final String user = (String) msg.obj;
                    if (ticketFetcher != null) {
                        if(TextUtils.isEmpty(ticketFetcher.getTicketData().logoutUrl)){
                            openThirdLogin(user);
                        }else {
                            showLoading("");
                            ticketFetcher.checkSupport(new OnTicketFetcherListener(){

                                @Override
                                public void onResult(int code, Object data) {
                                    dismissLoading();
                                    openThirdLogin(user);
                                }
                            });
                        }
                    }
                    break;
                // Case 15 splits a comma list into up to three fields, filling missing ones with
                // empty text; "59.0" from refreshPriceTip gives payUrl "59.0" and two empty
                // prices.
                case 15:
                    String price = (String) msg.obj;
                    String[] prices = price.split(",");
                    String payUrl = prices[0];
                    String servicePrice = prices.length > 1 ? prices[1] : "";
                    String orderPrice = prices.length > 2 ? prices[2] : "";
                    webView.loadUrl("javascript:showPriceChangeMsg('"+ payUrl + "','" + servicePrice +"','"+orderPrice+"','"+Env.userInfo.uid+"')");
                    break;
                // Case 16 follows a successful return from openThirdLogin and passes the refreshed
                // account phone to the page.
                case 16: //refresh user
                    String phone = (String)msg.obj;
                    String js= "changeUserPhone('" + phone + "')";
                    if (webView != null) {
                        webView.loadUrl("javascript:" + js);
                    }
                    dismissLoading();
                    break;
                // Case 17 follows a successful return from the case 7 login screen.
                case 17: //refresh user info
                    String userphone = (String)msg.obj;
                    if (webView != null) {
                        String js1= "MphoneloginSuccess('" + userphone + "')";
                        webView.loadUrl("javascript:" + js1);
                    }
                    dismissLoading();
                    break;
                // Case 18 comes from the bridge goPay call and does nothing until requestPay has
                // stored a link.
                case 18:
                    if(!TextUtils.isEmpty(payLink)){
                        openPayUrl(payLink);
                    }
                    break;
                // Case 19 repeats the onBackPressed rules for the page's own back button.
                case 19:
                    if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains(ConstansUtils.EXIT_URL_1) || currentUrl.contains(ConstansUtils.EXIT_URL_2) || currentUrl.contains(ConstansUtils.EXIT_URL_3)
                            || currentUrl.contains(ConstansUtils.EXIT_URL_4) || currentUrl.contains(ConstansUtils.EXIT_URL_5)|| currentUrl.contains(ConstansUtils.EXIT_URL_6))) {
                        finish();
                    } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("file:///android_asset/error2.html")) {
                        finish();
                    } else {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains(ConstansUtils.RESULT_URL_1) || currentUrl.contains(ConstansUtils.RESULT_URL_2))) {
                                setResult(3);
                            }
                            finish();
                        }
                    }
                    break;
                // Case 20 stores the three ids; each part is indexed directly, so fewer than two
                // commas throws.
                case 20:
                    String wepiao_params = (String)msg.obj;
                    cinemaId = wepiao_params.split(",")[0];
                    movieId = wepiao_params.split(",")[1];
                    playId = wepiao_params.split(",")[2];
                    break;
                // Case 21 treats the whole page string as the mobile number.
                case 21:
                    String movie = (String)msg.obj;
                    submitMobile(movie);
                    break;
                case 25:
                    if (webView != null) {
                        webView.loadUrl("javascript:refreshView()");
                    }
                   break;
                // Case 26 is posted by checkPayStatus when a retry is allowed; it closes the
                // dialog and lets the page show its prompt.
                case 26:
                    dismissLoading();
                    if(webView!=null){
                        webView.loadUrl("javascript:PopupStyle()");
                    }
                    break;
                // Case 30 comes from the bridge cancelPlay call: it reports the order with type 7
                // parameters, returns result 2 and closes; a null ticketOrderId is sent as the
                // text "null".
                case 30:
                    Api.request(WebViewActivity.this, 163, orderHandler, buildOrderParams(7, ""+String.valueOf(ticketOrderId)));
                    setResult(2);
                    finish();
                    break;
                case 31:
                    String userlogininfo = (String)msg.obj;
                    String userId = userlogininfo.split(",")[0];
                    // The -1 limit keeps trailing empty fields, so "42," gives an empty phone
                    // instead of an index error.
                    String userMobile =  userlogininfo.split(",", -1)[1];
                    UserInfo info = new UserInfo();
                    info.uid = userId;
                    info.userStatus = "3";
                    info.phone = userMobile;
                    info.token = "";
                    info.istmpuser = "0";
                    // The new user replaces the global user, is saved to file, and is recorded as
                    // the channel 5 account when it has a phone.
                    Env.userInfo = info;
                    SafeUtils.saveUserToFile(info);
                    Config.isLogon();
                    if(!TextUtils.isEmpty(info.phone)){
                         TicketSharedUtils.setCurrentAccount(5,info.phone);
                    }
                    break;
                // Case 32 is posted by reply 109 and passes uid and phone to the page.
                case 32:
                    String param = (String)msg.obj;
                    String uid = param.split(",")[0];
                    String phoneNumber = param.split(",")[1];
                    if (webView != null) {
                        String js1 = "WePiaoLoginSucess('" + uid +"','" + phoneNumber + "')";
                        webView.loadUrl("javascript:" + js1);
                    }
                 break;
                // Case 33 returns result 2 to the caller and closes.
                case 33:
                    setResult(2);
                    finish();
                    break;
                // Case 34 hands the order to the configured pay listener; a successful trade
                // number starts the 164 status polling.
                case 34:
                    String orderInfo = (String)msg.obj;
                    if(Config.getInstance().onPayListener!=null){
                        Config.getInstance().onPayListener.doPay(orderInfo, new OnPayResultListener() {
                            @Override
                            public void paySuccess(String tradeNo) {
                                payTradeNo = tradeNo;
                                if(!TextUtils.isEmpty(tradeNo)){
                                    HashMap<String, Object> params_1 = new HashMap<String, Object>();
                                    params_1.put("uid", Config.getInstance().thirdUid);
                                    params_1.put("orderid", tradeNo);
                                    Api.request(WebViewActivity.this, 164, orderHandler, params_1);
                                }
                            }

                            @Override
                            public void payFailed() {

                            }
                        });
                        // All registered activities, this one included, are finished right after
                        // doPay returns, not after the pay result; the list is cleared after the
                        // loop so it is not changed during iteration.
                        for(int i=0;i<Config.getInstance().needDeleteActivityList.size();i++){
                            Config.getInstance().needDeleteActivityList.get(i).finish();
                        }
                        Config.getInstance().needDeleteActivityList.clear();
                    }
                    break;
                // Case 35 tells the page the payment result, posted by reply 164.
                case 35:
                    String string = (String)msg.obj;
                    if (webView != null) {
                        String  js4 = "thirdPaySucess('" + string + "')";
                        webView.loadUrl("javascript:" + js4);
                    }
                    break;
                default:
                    break;

            }//end switch
        }
    };

    /**
     * Receives the replies to Api.request calls, keyed by the request code given there, plus local
     * messages 22, 23 and 999.
     */
    public Handler orderHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    if (webView != null) {
                        webView.loadUrl("javascript:" + closeModalScript);
                    }
                    break;
                // Case 23 is posted from onResume one second after a return flagged by
                // weixinPayStarted on channel 5; a successful query reply is Base64-encoded and
                // sent as a captcha file.
                case 23:
                    if (!TextUtils.isEmpty(cookie)) {
                        TicketHttpConnector.request("http://m.wepiao.com/cgi/ticket/queryorder", cookie, new TicketHttpConnector.OnHttpConnectorListener() {
                            @Override
                            public void onDataResult(int code, Object data) {
                                if (code == 1) {
                                    String file = Base64.encodeToString(((String) data).getBytes(), Base64.DEFAULT);
                                    requestCaptcha(file);
                                }
                            }
                        });
                    }
                    break;
                // Case 32 answers the locked-order request made for channel 101 and shows the
                // server message only when buy is 0.
                case 32: {
                    dismissLoading();
                    BuyTicketOrder buyOrder = (BuyTicketOrder) msg.obj;
                    if (buyOrder != null && buyOrder.buy != 1 && buyOrder.buy == 0) {
                        ToastUtils.showToast(WebViewActivity.this, buyOrder.msg);
                    }
                    break;
                }
                // Case 107 answers submitOrder's temporary-user request: it stores the user,
                // records the phone as the channel 5 account, and goes on to submitOrder except on
                // channels 101 and 10.
                case 107: {
                    UserInfo userInfo = (UserInfo)msg.obj;
                    Env.userInfo = userInfo;
                    SafeUtils.saveUserToFile(userInfo);
                    Config.isLogon();

                    TicketSharedUtils.setCurrentAccount(5, userInfo.phone);
                    if (orderPreview.channel.channelId != 101 && orderPreview.channel.channelId != 10) {
                        submitOrder();
                    }
                    break;
                }
                // Replies 108, 141 and 155 are received and ignored.
                case 108: {
                    Object status = msg.obj;
                    break;
                }
                // Case 109 answers the channel 5 code login: it stores the user, tells the page
                // through message 32, and resubmits the mobile when a phone is present.
                case 109: {
                    UserInfo userinfo = (UserInfo)msg.obj;
                    Env.userInfo = userinfo;
                    SafeUtils.saveUserToFile(userinfo);
                    Config.isLogon();
                    Message message = messageHandler.obtainMessage();
                    message.what = 32;
                    message.obj =  userinfo.uid+","+userinfo.phone;
                    messageHandler.sendMessage(message);
                    if(!TextUtils.isEmpty(userinfo.phone)){
                        TicketSharedUtils.setCurrentAccount(5,userinfo.phone);
                        submitMobile(userinfo.phone);
                    }
                    break;
                }
                // Case 129 answers the seat check: splitValues turns the reply into seat values
                // using the preview's extid, and null falls back to the player page.
                case 129: {
                    final String userdata = (String) msg.obj;
                    String[] values = ticketFetcher.splitValues(userdata, orderPreview.extid);
                    if (values == null) {
                        TicketConfig.reportOrderError(orderPreview, "");
                        onSeatLockError(2, "");
                    } else {
                        dismissLoading();
                        cancelable = false;
                        showLoading("正在锁定座位...");
                        // Seats are locked with the fetcher-encoded user phone; code 0 is a
                        // failure, code 2 means seats are taken, and any other code carries the
                        // locked order data.
                        ticketFetcher.fetchSeats(ticketFetcher.encodeParam(userPhone), values, new OnTicketFetcherListener() {
                            @Override
                            public void onResult(int code, Object data) {
                                if (code == 0) {
                                    String result = (String) data;
                                    if (!TextUtils.isEmpty(result) && result.indexOf("") != -1) {
                                        reLogin();
                                        dismissLoading();
                                    } else {
                                        TicketConfig.reportOrderError(orderPreview, "" + result + "]");
                                        onSeatLockError(3, result);
                                        dismissLoading();
                                    }
                                } else if (code == 2) {
                                    // The toast depends on whether the show starts within 20
                                    // minutes.
                                    if (isShowtimeSoon()) {
                                        ToastUtils.showToast(WebViewActivity.this, "为了您的观影体验,该场次已经停止售票，赶紧去选择其他场次吧!");
                                    } else {
                                        ToastUtils.showToast(WebViewActivity.this, "您选的座位已被占,赶紧选择其他座位吧!");
                                    }
                                    // Taken seats are reported with type 5 parameters, whose seat
                                    // name is null.
                                    Api.request(getApplicationContext(), 155, orderHandler, buildOrderParams(5, null));
                                    TicketConfig.reportOrderError(orderPreview, "下单失败[座位被占]");
                                    dismissLoading();
                                } else if (orderPreview.channel.channelId == 101) {
                                    Api.request(WebViewActivity.this, 32, orderHandler, buildLockedOrderParams((String) data));
                                } else {
                                    generateOrder((String) data);
                                }
                            }
                        });
                    }
                    break;
                }
                // Case 130 answers createOrder2; an order id opens the order detail, a missing one
                // retries, and any exception, such as a reply that is not JSON, ends the case
                // silently.
                case 130:
                    dismissLoading();
                    try {
                        TicketConfig.reportOrderError(orderPreview, "上传订单成功");
                        String orderResult = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(orderResult);
                        String buyOrderid = jsonObject.optString("orderid");
                        if (!TextUtils.isEmpty(buyOrderid)) {
                            orderRetryCount = 0;
                            Message msg_ = messageHandler.obtainMessage();
                            msg_.what = 12;
                            msg_.obj = buyOrderid;
                            messageHandler.sendMessageDelayed(msg_, 50);
                        }else {
                            if(orderRetryCount<4){
                                orderRetryCount++;
                                createOrder2();
                            }
                        }

                    }catch (Exception e){

                    }

                    break;
                case 141: {
                    Object result = msg.obj;
                    break;
                }
                // Case 151 answers requestCaptcha; buy 0 marks the captcha as sent, and buy 1
                // retries submitOrder while buyRetryCount is below 4.
                case 151: {
                    buyRetryCount++;
                    String buy = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(buy);
                        String _buy = jsonObject.optString("buy");
                        if(_buy.equals("0")){
                            buyRetryCount = 0;
                            requestingCaptcha = false;
                            captchaSent = true;
                        }else if(_buy.equals("1")){
                            if(buyRetryCount<4){
                                submitOrder();
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                }
                // Case 152 answers submitMobile; status 0 keeps any non-empty pfparam and the
                // returned url, then tells the page login succeeded through message 6.
                case 152: {
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        if(status.equals("0")){
                            String pfParam = jsonObject.optString("pfparam");
                            if(!TextUtils.isEmpty(pfParam)){
                                WebViewActivity.this.pfParam = pfParam;
                            }
                            payUrl = jsonObject.optString("url");
                            Message msg_ = messageHandler.obtainMessage();
                            msg_.what = 6;
                            msg_.obj = true;
                            messageHandler.sendMessage(msg_);
                        }else{
                            ToastUtils.showToast(WebViewActivity.this,"");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                }
                case 155: {
                    Object result = msg.obj;
                    break;
                }
                // Case 164 answers a payment status request; status 1 or -1, or status 0 with
                // payStatus 1, ends polling and notifies the page, while status 0 with payStatus 0
                // polls again after 1.5 s.
                case 164: {
                    PayResult payResult = (PayResult)msg.obj;
                    if(payResult.status.equals("1")){
                        Toast.makeText(WebViewActivity.this,"",Toast.LENGTH_SHORT).show();
                        Message msg_ = messageHandler.obtainMessage();
                        msg_.what = 35;
                        msg_.obj  = "";
                        messageHandler.sendMessage(msg_);
                    }else if(payResult.status.equals("0")){
                       if(payResult.payStatus.equals("1")){
                           Toast.makeText(WebViewActivity.this,"",Toast.LENGTH_SHORT).show();
                           Message msg_ = messageHandler.obtainMessage();
                           msg_.what = 35;
                           msg_.obj  = "";
                           messageHandler.sendMessage(msg_);
                       }else if(payResult.payStatus.equals("0")){
                            if(payRetryCount<4){
                                payRetryCount++;
                                Message retry = new Message();
                                retry.what = 999;
                                orderHandler.sendMessageDelayed(retry,1500);
                            }else{
                                payRetryCount = 0;
                            }
                       }
                    }else if(payResult.status.equals("-1")){
                        Toast.makeText(WebViewActivity.this,"",Toast.LENGTH_SHORT).show();
                        Message msg_ = messageHandler.obtainMessage();
                        msg_.what = 35;
                        msg_.obj  = "";
                        messageHandler.sendMessage(msg_);
                    }
                    break;
                }
                // Case 999 repeats request 164 for the same trade number.
                case 999 : {
                    HashMap<String, Object> params_1 = new HashMap<String, Object>();
                    params_1.put("uid", Config.getInstance().thirdUid);
                    params_1.put("orderid", payTradeNo);
                    Api.request(WebViewActivity.this, 164, orderHandler, params_1);
                    break;
                }
                default:
                    break;
            }//end switch
        }
    };

    /**
     * Set when a channel 5 payment leaves for another app, so onResume checks the pay status once
     * on return.
     */
    private boolean returnedFromThirdApp = false;
    /**
     * True lets a failed pay check show the page popup; message 27 clears it so a repeated failure
     * reaches the user, and a return from the player or another app sets it again.
     */
    boolean canRetry = true;
    /**
     * Last link passed to checkPayStatus, reused by message 27.
     */
    String payOrder;

    /**
     * Builds request parameters for a numbered purpose; types 1, 2, 5, 6 and 7 are known, and any
     * other type returns an empty map.
     */
    HashMap buildOrderParams(int type, String fetchData) {
        HashMap params = new HashMap();
        if (type == 1) {
            params.put("typeid", orderPreview.channel.channelId);
            params.put("cityid", orderPreview.cityId);
            params.put("cinemaid", orderPreview.cinemaId);
            params.put("movieid", orderPreview.movieId);
            params.put("playid", orderPreview.playId);
            // The seat map type comes from the first seat, so the preview must hold at least one
            // seat.
            params.put("seatmaptype", orderPreview.seats.get(0).seatmaptype);
            String seatId = "";
            // Seat ids are joined with commas and no trailing one: seats A1 and A2 give "A1,A2".
            for (int i = 0; i < orderPreview.seats.size(); i++) {
                seatId += orderPreview.seats.get(i).seatId;
                if (i != orderPreview.seats.size() - 1) {
                    seatId += ",";
                }
            }
            params.put("seatid", seatId);
            if (fetchData != null) {
                // Base64.DEFAULT wraps lines and ends with a newline, so the encoded data carries
                // line breaks.
                params.put("data", Base64.encodeToString(fetchData.getBytes(), Base64.DEFAULT));
            }
        } else if (type == 2) {
            params.put("uid", Env.userInfo.uid);
            params.put("typeid", "3");
            params.put("state", "1");
        } else if (type == 5) {
            params.put("movieid", orderPreview.movieId);
            params.put("cinemaid", orderPreview.cinemaId);
            // The play id is treated as a timestamp and formatted as the play time.
            params.put("playtime", TimeUtils.formatTimestamp(orderPreview.playId));
            params.put("seatname", null);
        } else if (type == 6) {
            params.put("typeid", orderPreview.channel.channelId);
            params.put("phone", orderPreview.phone);
            params.put("cinemaid", orderPreview.cinemaId);
            params.put("movieid", orderPreview.movieId);
            params.put("playtime", fetchData);
            params.put("myplaytime", orderPreview.playId);
            params.put("cityid", orderPreview.cityId);
            params.put("userid", Env.userInfo.uid);
        } else if (type == 7) {
            params.put("typeid", orderPreview.channel.channelId);
            params.put("phone", orderPreview.phone);
            params.put("cinemaid", orderPreview.cinemaId);
            params.put("movieid", orderPreview.movieId);
            params.put("playtime", fetchData);
            params.put("myplaytime", orderPreview.playId);
            params.put("cityid", orderPreview.cityId);
            params.put("userid", Env.userInfo.uid);
        }
        return params;
    }

    /**
     * Parameters for the channel 101 locked-order upload; koOrderId is the data fetchSeats
     * returned, and the phone is encoded by the fetcher before Base64.
     */
    HashMap buildLockedOrderParams(String koOrderId) {
        HashMap params = new HashMap();
        params.put("uid", Env.userInfo.uid);
        params.put("cinemaid", orderPreview.cinemaId);
        params.put("movieid", orderPreview.movieId);
        params.put("time", orderPreview.playId);
        params.put("ticketid", getSeatNames());
        params.put("data", Base64.encodeToString(ticketFetcher.encodeParam(userPhone).getBytes(), Base64.DEFAULT));
        params.put("koorderid", koOrderId);
        return params;
    }

    // Builds the order link from the locked seat data and asks the fetcher for the order
    private void generateOrder(String data) {
        // An empty link ends the step with a toast and no further order work.
        final String link = ticketFetcher.buildLoginUrl(data);
        if (TextUtils.isEmpty(link)) {
            dismissLoading();
            ToastUtils.showToast(this, "");
        } else {
            cancelable = false;
            showLoading("正在生成订单...");
            // Timeout code 4 makes a stalled fetch fall back to the player with this link.
            startTimeout(4, link);
            ticketFetcher.fetchOrder(link, new OnTicketFetcherListener() {
                @Override
                public void onResult(int code, Object data) {
                    // When the timeout has already fired, the fallback is running, so this late
                    // result is dropped and the flag reset.
                    if (timedOut) {
                        timeoutHandler.removeMessages(2);
                        timedOut = false;
                        return;
                    }
                    timeoutHandler.removeMessages(2);
                    timedOut = false;
                    if (code == 1) {
                        order = (ThirdOrder) data;
                        // requestPay touches the dialog and the timeout handler, so it is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestPay(link);
                            }
                        });
                    } else {
                        TicketConfig.reportOrderError(orderPreview, "");
                        onSeatLockError(4, link);
                    }
                }
            });
        }
    }

    /**
     * Most channels open the login screen directly; channels 4 and 101 first run checkSupport,
     * whose DefaultTicketListener then opens it.
     */
    private void reLogin() {
        if (orderPreview.channel.channelId != 4 && orderPreview.channel.channelId != 101) {
            openThirdLogin(orderPreview.channel.phone);
        } else {
            showLoading("");
            ticketFetcher.checkSupport(new DefaultTicketListener(this));
        }
    }

    /**
     * Joins seat names with commas and no trailing one: A1 and A2 give "A1,A2", and an empty seat
     * list gives an empty string.
     */
    final String getSeatNames() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < orderPreview.seats.size(); i++) {
            //seat list,当前座位
            if (i == orderPreview.seats.size() - 1) {
                sb.append(orderPreview.seats.get(i).name);
            } else {
                sb.append(orderPreview.seats.get(i).name).append(",");
            }
        }
        return sb.toString();
    }
     /**
      * Asks the fetcher for the payment link under a 20-second guard with code 5, then compares
      * prices before paying or showing a price change.
      */
     final void requestPay(final String link) {
        cancelable = false;
        showLoading("正在请求支付...");
        startTimeout(5, link);
        ticketFetcher.queryShowtimes(link, new OnTicketFetcherListener() {
            @Override
            public void onResult(int code, Object data) {
                // The dialog is closed before the timeout check, so a late result still clears it.
                dismissLoading();
                if (timedOut) {
                    timeoutHandler.removeMessages(2);
                    timedOut = false;
                    return;
                }
                timeoutHandler.removeMessages(2);
                timedOut = false;
                final String result = (String) data;
                if (code == 1 && !TextUtils.isEmpty(result)) {
                    payLink = result;
                    TicketConfig.reportOrderError(orderPreview, "成功到达支付");
                    ticketFetcher.loadCities(new OnTicketFetcherListener() {

                        @Override
                        public void onResult(int code, Object data) {
                            boolean free;

                            // With a zero preview or order price, the price counts as unchanged
                            // when the order has no remark; otherwise preview price times count
                            // must equal servicePrice, for example 30 × 2 = 60 matches 60, while
                            // 62 shows the price tip.
                            if ((orderPreview.price == 0) || (order.totalPrice == 0) || (orderPreview.price != order.totalPrice)) {
                                if ((orderPreview.price == 0) || (order.totalPrice == 0)) {
                                    free = TextUtils.isEmpty(order.remark);
                                } else {
                                    free = ((orderPreview.price) * orderPreview.count) == order.servicePrice;
                                }
                            } else {
                                free = ((orderPreview.price) * orderPreview.count) == order.servicePrice;
                            }
                            if (code == 1) {
                                if (free) {
                                    openPayUrl(result);
                                } else {
                                    refreshPriceTip();
                                }
                            } else {
                                // On a failed loadCities the data is cast to Long as the ticket
                                // order id, so the fetcher must deliver a Long there.
                                ticketOrderId = (Long) data;
                                Api.request(WebViewActivity.this, 163, orderHandler, buildOrderParams(7, ""+String.valueOf(ticketOrderId)));
                                Message message = messageHandler.obtainMessage();
                                message.what = 28;
                                message.obj  = ticketOrderId;
                                messageHandler.sendMessage(message);
                            }

                        }
                    });
                } else {
                    // Failure falls back to the player page, without a link for code 2 or with
                    // this link for code 5.
                    String error = (String) data;
                    TicketConfig.reportOrderError(orderPreview, error + "]");
                    if (error.equals("")) {
                        onSeatLockError(2, link);
                    } else {
                        onSeatLockError(5, link);
                    }
                }
            }
        });
    }

    /**
     * Uploads the finished order; a user who is not logged in but gave a valid preview phone is
     * first registered through request 107, whose reply comes back here.
     */
    final void submitOrder() {

        boolean hasPhone = Utils.isPhoneNumber(orderPreview.phone);
        if (!Env.loggedIn&&hasPhone) {

            // The phone sent is the one message 10 stored in order.showTime, which stays unset if
            // userPhone was not a valid number.
            String phone = order.showTime;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", phone);
            params.put("tmpid", Env.userInfo.uid);
            Api.request(this, 107, orderHandler, params);
        } else {
            createOrder2();
        }
    }

    /**
     * Uploads the order as request 130; reply handling may call it again up to four times when no
     * order id comes back.
     */
    private void createOrder2(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Env.userInfo.uid);
        params.put("cinemaid", orderPreview.cinemaId);
        params.put("movieid", orderPreview.movieId);
        params.put("playid", orderPreview.playId);
        // Order prices of 0 fall back to the preview: total becomes preview price times count, for
        // example 30 × 2 = 60.
        params.put("price", (order.totalPrice == 0)?orderPreview.price:order.totalPrice);
        params.put("number", orderPreview.count);
        params.put("total", (order.servicePrice) == 0?(orderPreview.price)*orderPreview.count:order.servicePrice);
        params.put("typeid", orderPreview.channel.channelId);
        String seatinfo = "";
        for(int i=0;i<orderPreview.seats.size();i++){
            // Each seat name is followed by a space, so A1 and A2 give "A1 A2 ".
            seatinfo = seatinfo+orderPreview.seats.get(i).name+" ";
        }
        params.put("seatinfo", seatinfo);
        params.put("payorder", ticketFetcher.getSource());
        // The pickup values come from the fetcher reply handled in checkPayStatus, and stay unset
        // when that step failed or timed out.
        params.put("ticketcode", order.cinemaAddress);
        params.put("ticketmechina", order.contactPhone);
        params.put("phone", orderPreview.phone);

        Api.request(this, 130, orderHandler, params);

    }

    /**
     * Links starting with "http", https included, open in NewLightAppPlayer with request code 11;
     * other links are opened as an external intent on channel 5 only, and ignored on other
     * channels.
     */
    final void openPayUrl(String link) {
        if (link.startsWith("http")) {
            Intent intent = new Intent(this, NewLightAppPlayer.class);
            intent.putExtra("url", link);
            intent.putExtra("watchpay",true);
            intent.putExtra("payback", ticketFetcher.getTicketData().payBack);
            intent.putExtra("typeName",orderPreview.channel.phone+"");
            intent.putExtra("channelId",Integer.parseInt(channel));
            startActivityForResult(intent, 11);
        }
        else if( Integer.parseInt(channel)== 5) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // The flag is set before launching, so the next onResume runs the pay check.
                    returnedFromThirdApp = true;
                    startActivityForResult(intent, 12);
                } catch (Exception e) {
                    // A failure to start the intent, such as no app for the link, is printed and
                    // the user stays on the page.
                    e.printStackTrace();

                }
        }
    }


    /**
     * Opens the fallback purchase page with request code 11, so its return goes to checkPayStatus;
     * an empty link uses the preview's skip address.
     */
    private void openPlayer(String link) {
        Intent intent = new Intent(this, NewLightAppPlayer.class);
        if (TextUtils.isEmpty(link)) {
            intent.putExtra("url", orderPreview.skip);
        } else {
            intent.putExtra("url", link);
        }
        intent.putExtra("watchpay",true);
        intent.putExtra("payback", ticketFetcher.getTicketData().payBack);
        intent.putExtra("typeName",orderPreview.channel.phone+"");
        intent.putExtra("channelId",orderPreview.channel.channelId);
        startActivityForResult(intent, 11);
    }

   /**
    * Opens the login screen from the current fetcher's ticket data with request code 13, so the
    * fetcher must exist; the title is the preview channel name when a preview exists, otherwise
    * ticketName.
    */
   final void openThirdLogin(String ticketName){
        Intent loginIntent = new Intent(this, ThirdLoginActivity.class);
        loginIntent.putExtra("url", ticketFetcher.getTicketData().loginUrl);
        loginIntent.putExtra("redirect", ticketFetcher.getTicketData().redirectUrl);
        loginIntent.putExtra("channel", ticketFetcher.getTicketData().channelId);
        loginIntent.putExtra("getphone", ticketFetcher.getTicketData().getPhone);
        loginIntent.putExtra("login", ticketFetcher.getTicketData().login);
        if(orderPreview!=null){
            loginIntent.putExtra("title",""+orderPreview.channel.phone);
        }else{
            loginIntent.putExtra("title",""+ticketName);
        }
        startActivityForResult(loginIntent, 13);
    }

    /**
     * Channel 1 always falls back to the player with a toast; elsewhere codes 2 and 3 do the same,
     * codes 4 and 5 open the player with the link when it starts with "http", and other codes,
     * such as 7 and 8 from timeouts, do nothing.
     */
    public final void onSeatLockError(int code, String link) {
        if (orderPreview.channel.channelId == 1) {
            ToastUtils.showToast(this,"帮您换个方式选座位^;^");
            openPlayer(null);
            return;
        }

        switch (code) {
            case 2:
            case 3:
                ToastUtils.showToast(this,"帮您换个方式选座位^;^");
                openPlayer(null);
                break;

            case 4:
            case 5:
                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                    openPlayer(link);
                } else {
                    openPlayer(null);
                }
                break;
        }

    }

    /**
     * Resets both captcha flags so a new captcha may be requested, then sends the mobile with the
     * stored cinema, movie and play ids as request 152.
     */
    public final  void submitMobile(String mobiel) {
        requestingCaptcha = false;
        captchaSent = false;
        this.mobile = mobiel;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Env.userInfo.uid);
        params.put("cinemaid", cinemaId);
        params.put("movieid", movieId);
        params.put("playid", playId);
        params.put("mobile", mobiel);
        Api.request(this, 152, orderHandler, params);
    }

    /**
     * True from a captcha request until a buy 0 reply; other replies leave it set, so later
     * requests wait for submitMobile to reset it.
     */
    private boolean requestingCaptcha = false;

    /**
     * True after the server accepted a captcha; requestCaptcha does nothing while it is set.
     */
    private boolean captchaSent;



    /**
     * Sends at most one captcha request until the flags are reset, using the channel's stored
     * account as mobile.
     */
    public final  void requestCaptcha(String file) {
        if (!requestingCaptcha && !captchaSent) {
            requestingCaptcha = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pfparam", pfParam);
            params.put("file", file);
            params.put("uid", Env.userInfo.uid);
            params.put("mobile", TicketSharedUtils.getCurrentAccount(Integer.parseInt(channel)));
            Api.request(getApplicationContext(), 151, orderHandler, params);
        }
    }

    /**
     * On its own thread, waits one second and then copies the cookies for currentUrl into the
     * cookie field.
     */
    class CookieReader extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                cookie = CookieManager.getInstance().getCookie(currentUrl);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires when a guarded fetcher step stalls: it sets timedOut so the late callback is dropped,
     * runs the seat-lock fallback for the step code, and reports which step timed out.
     */
    Handler timeoutHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2 :
                    timedOut = true;
                    onSeatLockError(msg.arg1, (String) msg.obj);
                   if (msg.arg1 == 4) {
                        TicketConfig.reportOrderError(orderPreview, "获取价格失败[超时]");
                    } else if (msg.arg1 == 5) {
                        TicketConfig.reportOrderError(orderPreview, "请求支付失败[超时]");
                    } else if (msg.arg1 == 7) { // check pay status
                        TicketConfig.reportOrderError(orderPreview, "检查支付状态[超时]");
                    } else if (msg.arg1 == 8) {
                        TicketConfig.reportOrderError(orderPreview, "获取取票码[超时]");
                        // When the pickup step times out, the order is still uploaded, without
                        // pickup values.
                        submitOrder();
                    }
                    break;
            }
        }
    };

    /**
     * Removing pending guards first keeps only one guard armed; it fires after 20000 ms, that is
     * 20 s, unless a callback removes it.
     */
    final void startTimeout(int code, String link) {
        timeoutHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = code;
        msg.obj = link;
        timeoutHandler.sendMessageDelayed(msg, 20000);
        timedOut = false;
    }


    boolean timedOut = false;


    /**
     * Sends the page a message 15 price notice whose payload depends on order.remark and the
     * preview's extStr, then may request a cinema switch.
     */
    public final void refreshPriceTip() {
        dismissLoading();
        if (TextUtils.isEmpty(order.remark) || (order.remark.indexOf("") != -1)) {
            if (!TextUtils.isEmpty(orderPreview.extStr)) {
                if (webView != null) {
                       String extStr = orderPreview.extStr;
                       float servicePrice = order.servicePrice;
                       Message msg = messageHandler.obtainMessage();
                       msg.what = 15;
                       // A float concatenates with one decimal place or more, so extStr "x" and
                       // service price 12.5 give "x,12.5".
                       msg.obj= extStr+","+servicePrice;
                       messageHandler.sendMessage(msg);
                }

            } else {
                if(webView!=null){
                    float price = order.totalPrice;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 15;
                    // The total alone fills only the first field: 59f gives "59.0".
                    msg.obj = price+"";
                    messageHandler.sendMessage(msg);
                }
            }
        } else {
                if(webView!=null){
                      String payUrl = order.payUrl;
                      float servicePrice = order.servicePrice;
                      Message msg = messageHandler.obtainMessage();
                      msg.what = 15;
                      msg.obj = payUrl+","+servicePrice;
                      messageHandler.sendMessage(msg);
                }
        }

        // The switch request is skipped only on channel 1 when maxText equals order.payUrl and
        // maxPrice equals the order total.
        if ((orderPreview.channel.channelId != 1) ||
                TextUtils.isEmpty(orderPreview.maxText) ||
                (orderPreview.maxText.equals(order.payUrl) == false) ||
                (orderPreview.maxPrice != order.totalPrice)) {
            TicketConfig.requestCinemaSwitch(orderPreview.channel.channelId, orderPreview.cinemaId);
        }
    }

    /**
     * Request 8 comes from the case 7 login screen, 11 from the player page, and 13 from
     * openThirdLogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8: 
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    // After login the page gets the channel's stored account through message 17,
                    // and nothing if none was stored.
                    String phone = TicketSharedUtils.getCurrentAccount(Integer.parseInt(channel));
                    if(!TextUtils.isEmpty(phone)){
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 17;
                        msg.obj = phone;

                        messageHandler.sendMessageDelayed(msg, 50);

                    }
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                }
                break;

            case 11: 
                // Returning from the player re-enables the retry popup.
                canRetry = true;
                dismissLoading();
                if (orderPreview.channel.channelId == 1) {
                    // Channel 1 checks the trade number saved in preferences, prefixed with its
                    // key name and an equals sign; with none saved no check runs.
                    String tradeNo = SharedPrefUtils.getString("alipay_trade_no", null);
                    if (!TextUtils.isEmpty(tradeNo)) {
                        tradeNo = "alipay_trade_no=" + tradeNo;
                        checkPayStatus(tradeNo);
                    }
                } else {
                    if (resultCode == RESULT_OK) {
                        // Other channels check only on RESULT_OK, using the url the player
                        // returned.
                        String link = data.getStringExtra("url");
                        checkPayStatus(link);
                    }
                }
                break;

            case 13: 
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    if (ticketFetcher != null) {
                        if (null != webView) {
                            // The refreshed account is read for the fetcher's channel and sent to
                            // the page through message 16.
                            userPhone = TicketSharedUtils.getCurrentAccount(ticketFetcher.getTicketData().channelId);
                            Message msg = messageHandler.obtainMessage();
                            msg.what = 16;
                            msg.obj = userPhone;
                            messageHandler.sendMessageDelayed(msg, 50);
                        }
                    }
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                }
                break;
        }
    }

    /**
     * Reads playId as Unix seconds; a start 900 s ahead gives 900 < 1200 and true, a past start is
     * negative and also true, and a non-numeric id gives false.
     */
    final boolean isShowtimeSoon() {
        long now = System.currentTimeMillis() / 1000;
        try {
            long st = Long.parseLong(orderPreview.playId);
            return (st - now) < 20 * 60;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Created on first use and reused for every later loading message.
     */
    private Dialog progressDialog;
    private TextView loadingText;
    boolean cancelable;
    /**
     * Applies the current cancelable value each time; any exception, such as a window that is
     * gone, is swallowed.
     */
    public final void showLoading(String txt) {
        try {
            if (progressDialog == null) {
                progressDialog = new Dialog(this, ResourceUtils.getResourceId(this, "progress_dialog", "style"));
                progressDialog.setContentView(ResourceUtils.getResourceId(this, "wait_dialog", "layout"));
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingText = (TextView) progressDialog.findViewById(ResourceUtils.getResourceId(this, "id_tv_loadingmsg", "id"));
            }
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.setCancelable(cancelable);
            loadingText.setText(txt);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Also sets cancelable back to true, so callers that need a locked dialog must clear it before
     * each showLoading.
     */
    public final void dismissLoading() {
        try {
            cancelable = true;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills orderPreview from the page's order, seat list and channel objects; the preview must
     * already exist, as createOrder creates it just before.
     */
    public final void parseOrderPreview(JSONArray seats,JSONObject oreder,JSONObject orderPerview,String seatmaptype){

            try{
                orderPreview.movieName=oreder.optString("movieName");
                orderPreview.movieId=oreder.optString("movieId");
                orderPreview.movieType=oreder.optString("movieType");

                orderPreview.cinemaName=oreder.optString("cinemaName");
                orderPreview.cinemaId=oreder.optString("cinemaId");
                orderPreview.startTime=oreder.optString("startTime");
                orderPreview.endTime=oreder.optString("endTime");
                orderPreview.cityId=oreder.optString("cityId");
                orderPreview.playId=oreder.optString("playId");

                orderPreview.maxText=oreder.optString("maxText");
                // optString gives text, so a missing or non-numeric value makes parseFloat or
                // parseInt throw NumberFormatException, which the JSONException catch below does
                // not cover.
                orderPreview.price=Float.parseFloat(oreder.optString("price"));
                orderPreview.maxPrice=Float.parseFloat(oreder.optString("maxPrice"));
                orderPreview.extid=oreder.optString("extid");
                orderPreview.count=Integer.parseInt(oreder.optString("count"));
                orderPreview.skip=oreder.optString("skip");
                orderPreview.showDate=oreder.optString("showDate");
                // The seat list is rebuilt from scratch, each seat taking the map type passed in
                // as a string.
                orderPreview.seats=new ArrayList<>();
                for (int i=0;i<seats.length();i++){
                    JSONObject js=(JSONObject)seats.get(i);
                    SeatPicInfo picInfo=new SeatPicInfo();
                    picInfo.columnIndex=Integer.parseInt(js.optString("columnIndex"));
                    picInfo.rowIndex=Integer.parseInt(js.optString("rowIndex"));
                    picInfo.seatId=js.optString("seatId");
                    picInfo.name=js.optString("name");
                    picInfo.loveFlag=Integer.parseInt(js.optString("loveFlag"));
                    picInfo.status=Integer.parseInt(js.optString("status"));
                    picInfo.seatmaptype=Integer.parseInt(seatmaptype);
                    orderPreview.seats.add(picInfo);
                }

                orderPreview.channel=new ThirdChannel();
                orderPreview.channel.phone=orderPerview.optString("typename");
                // The channel's display name is kept in its phone field, which the login and
                // player titles read.
                orderPreview.channel.channelId=Integer.parseInt(orderPerview.optString("typeid"));
                String icon = orderPerview.optString("icon");
                String subicon = orderPerview.optString("subicon");
                String subname = orderPerview.optString("subname");

                orderPreview.extStr=orderPerview.optString("extstr");
                orderPreview.extIdUrl = orderPerview.optString("extidurl");

            }catch (JSONException e){
                e.printStackTrace();
            }

    }

    /**
     * A set weixinPayStarted flag is consumed once and, on channel 5, schedules the query in
     * orderHandler case 23 after one second; a return from an external pay app runs one pay check
     * with an empty link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if(NativeSchemeSupport.weixinPayStarted){
            NativeSchemeSupport.weixinPayStarted = false;
            if(Integer.parseInt(channel) == 5){
                orderHandler.sendEmptyMessageDelayed(23,1000);
            }
        }
        if (returnedFromThirdApp) {
            canRetry = true;
            returnedFromThirdApp = false;
            checkPayStatus("");
        }
    }
  
    /**
     * Exit pages and the local error page close at once; otherwise WebView history is used, and at
     * its root the activity closes, returning result 3 from a result page.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains(ConstansUtils.EXIT_URL_1) || currentUrl.contains(ConstansUtils.EXIT_URL_2) || currentUrl.contains(ConstansUtils.EXIT_URL_3)
                || currentUrl.contains(ConstansUtils.EXIT_URL_4) || currentUrl.contains(ConstansUtils.EXIT_URL_5)|| currentUrl.contains(ConstansUtils.EXIT_URL_6))) {
            finish();
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("file:///android_asset/error2.html")) {
            finish();
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains(ConstansUtils.RESULT_URL_1) || currentUrl.contains(ConstansUtils.RESULT_URL_2))) {
                    setResult(3);
                }
                finish();
            }
        }
    }

    /**
     * Asks the fetcher for the pay result under timeout code 7; on success it fetches pickup
     * values under code 8 and uploads the order, on failure it shows the page popup or tells the
     * user.
     */
    final void checkPayStatus(String link) {
        payOrder = link;
        showLoading("正在检查支付状态...");
        startTimeout(7, link);
        WebViewActivity activity = this;
        ticketFetcher.cancelOrder(link, new OnTicketFetcherListener() {

            @Override
            public void onResult(int code, Object data) {
                if (activity.timedOut) {
                    activity.timeoutHandler.removeMessages(2);
                    activity.timedOut = false;
                    return;
                }

                activity.timeoutHandler.removeMessages(2);
                activity.timedOut = false;
                if (code == 1) {
                    TicketConfig.reportOrderError(orderPreview, "");
                    showLoading("支付成功,正在出票...");
                    startTimeout(8, (String) data);
                    // ticketFetcher.submitOrder fetches the pickup values; the bare submitOrder
                    // calls below are this activity's upload to the server.
                    ticketFetcher.submitOrder((String) data, new OnTicketFetcherListener() {
                        @Override
                        public void onResult(int code, Object data) {
                            if (timedOut) {
                                timeoutHandler.removeMessages(2);
                                timedOut = false;
                                return;
                            }

                            timeoutHandler.removeMessages(2);
                            timedOut = false;
                            if (code == 1) {
                                String[] rs = ((String) data).split("");
                                order.cinemaAddress = rs[0];//取票码
                                // A second part, when present, goes to contactPhone; the order is
                                // uploaded whether or not this step succeeded.
                                if (rs.length == 2) {
                                    order.contactPhone = rs[1];
                                }
                                submitOrder();
                            } else {
                                dismissLoading();
                                String retInfo = (String) data;
                                TicketConfig.reportOrderError(orderPreview, "" + retInfo + "");
                                submitOrder();
                            }
                        }

                    });
                } else if (code == 2) {
                    // Code 2 with retry allowed shows the page popup; otherwise the user is told
                    // and retry is re-enabled.
                    if (canRetry) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 26;
                        messageHandler.sendMessage(msg);
                    } else {
                        dismissLoading();
                        ToastUtils.showToast(WebViewActivity.this,"");
                        canRetry = true;
                    }

                } else {
                    // For other failure codes retry is not re-enabled, so a later check also
                    // reports to the user until canRetry is set again.
                    if (canRetry) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 26;
                        messageHandler.sendMessage(msg);
                    } else {
                        String retInfo = (String) data;
                        dismissLoading();
                        TicketConfig.reportOrderError(orderPreview, "" + retInfo + "]");
                        ToastUtils.showToast(WebViewActivity.this,"" + retInfo + "]");
                    }
                }
            }

        });
    }

    /**
     * Tracks the current URL, routes special URLs to native handling, and swaps failed loads for
     * the local error page.
     */
    class LoginWebViewClient extends WebViewClient {
        private WebViewActivity activity;

        LoginWebViewClient() {
            activity = WebViewActivity.this;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.currentUrl = url;
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // handleUrl returning true stops the WebView from loading the URL itself.
            boolean handled = NativeSchemeSupport.handleUrl(activity, activity.webView, url);
            return handled ? true : super.shouldOverrideUrlLoading(view, url);
        }

       @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error page becomes currentUrl when it finishes, so back then closes the
            // activity.
            view.loadUrl("file:///android_asset/error2.html");
       }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops loading any page whose certificate check fails.
            handler.cancel();
        }
    }


    class LoginWebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every origin is granted geolocation without remembering the choice, so the same
            // origin is asked again next time.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);


        }

    }

    /**
     * Methods the page calls through WebActivityHelper; most post to messageHandler and return at
     * once.
     */
    class JsHelper {
        @JavascriptInterface
        public void show(String msg) {
            ToastUtils.showToast(WebViewActivity.this, msg);
        }

        public String  setChannel(){
            return  Env.channel;
        }

        @JavascriptInterface
        public boolean isLogin(String channel) {
            boolean loginState = false;
            WebViewActivity.this.channel = channel;
            if (Integer.parseInt(WebViewActivity.this.channel) != 1) {
                if(Integer.parseInt(WebViewActivity.this.channel) == 5){
                    if(TextUtils.isEmpty(Config.getInstance().thirdPhone)){
                        loginState = false;
                    }else{
                        loginState = true;
                    }
                }else{
                     if(TextUtils.isEmpty(TicketSharedUtils.getCurrentAccount(Integer.parseInt(WebViewActivity.this.channel)))){
                         loginState = false;
                     }else{
                         loginState = true;
                     }
                }
            } else {
                if (Env.debug) {
                    ToastUtils.showToast(WebViewActivity.this,"");
                }
            }
            return loginState;
        }

        @JavascriptInterface
        public void startLogin() {
            messageHandler.sendEmptyMessageDelayed(1, 50);
        }

        @JavascriptInterface
        public void getPhoneCaptcha(String cookie,String phone) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = cookie+","+phone;
            msg.what = 3;
            messageHandler.sendMessageDelayed(msg, 50);
        }

        @JavascriptInterface
        public void login(String code, String phone) {
            switch (Integer.parseInt(WebViewActivity.this.channel)) {
                case 2:
                    Message msg = messageHandler.obtainMessage();
                    msg.obj = code+","+phone;
                    msg.what = 5;
                    messageHandler.sendMessageDelayed(msg, 50);
                    break;
                case 3:
                    msg = messageHandler.obtainMessage();
                    msg.obj = code+","+phone;
                    msg.what = 5;
                    messageHandler.sendMessageDelayed(msg, 50);
                   break;
                case 4:
                    msg = messageHandler.obtainMessage();
                    msg.obj = code+","+phone;
                    msg.what = 5;
                    messageHandler.sendMessageDelayed(msg, 50);
                    break;

                case 5:
                    msg = messageHandler.obtainMessage();
                    msg.obj = code+","+phone;
                    msg.what = 5;
                    messageHandler.sendMessageDelayed(msg, 50);
                    break;
                case 7:
                    msg = messageHandler.obtainMessage();
                    msg.obj = code+","+phone;
                    msg.what = 5;
                    messageHandler.sendMessageDelayed(msg, 50);
                    break;
                case 11:
                    Message message = messageHandler.obtainMessage();
                    if(!TextUtils.isEmpty(code)&&(!TextUtils.isEmpty(phone))){
                        message.obj = code+","+phone;
                        message.what = 5;
                        messageHandler.sendMessageDelayed(message, 50);
                    }else{
                        Message message1 = messageHandler.obtainMessage();
                        message1.what = 7;
                        message1.obj = "";
                        messageHandler.sendMessageDelayed(message1, 50);
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void loginFromH5(String url) {
            Message message = messageHandler.obtainMessage();
            message.what = 7;
            message.obj = url;
            messageHandler.sendMessageDelayed(message, 50);
        }

        @JavascriptInterface
        public void updateCookie(){
            messageHandler.sendEmptyMessageDelayed(9,50);
        }

        @JavascriptInterface
        public void createOrder(String order,String seats,String orderPer,String mechianType,String phone,String extFlag,String autobuy){
            try{
                JSONArray jsonArray = new JSONArray(seats);
                JSONObject jsonObject = new JSONObject(order);
                JSONObject jsonPreview = new JSONObject(orderPer);

                orderPreview = new ThirdOrderPreview();
                if(!TextUtils.isEmpty(autobuy)&&autobuy.equals("0")){
                    orderPreview.autoBuy = false;
                }else{
                    orderPreview.autoBuy = true;
                }
                orderPreview.phone = phone;
                if(!TextUtils.isEmpty(extFlag)){
                    orderPreview.extFlag = Integer.parseInt(extFlag);
                }
                parseOrderPreview(jsonArray,jsonObject,jsonPreview,mechianType);

            }catch (JSONException e){
                e.printStackTrace();
            }

            Message msg = messageHandler.obtainMessage();
            msg.what = 10;
            msg.obj = orderPreview;
            messageHandler.sendMessageDelayed(msg, 50);
        }

        @JavascriptInterface
        public void changeUser(String user){
            Message msg = messageHandler.obtainMessage();
            msg.what = 14;
            msg.obj = user;
            messageHandler.sendMessageDelayed(msg, 50);
        }

        @JavascriptInterface
        public void goPay(){
            Message message = messageHandler.obtainMessage();
            message.what = 18;
            messageHandler.sendMessageDelayed(message, 50);
        }
        @JavascriptInterface
        public void goBack(){
            Message message = messageHandler.obtainMessage();
            message.what = 19;
            messageHandler.sendMessageDelayed(message, 0);
        }

        @JavascriptInterface
        public void wePiaoLogin(String cinemaId,String movieId,String playId){
            Message message = messageHandler.obtainMessage();
            message.what = 20;
            message.obj = cinemaId+","+movieId+","+playId;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void requestEnAiData(String movies){
            Message message = messageHandler.obtainMessage();
            message.what = 21;
            message.obj = movies;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void checkPay(){
            Message message = messageHandler.obtainMessage();
            message.what = 27;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void cancelPlay(){
            Message message = messageHandler.obtainMessage();
            message.what = 30;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void PiaoFerLoginSucess(String userId,String userMobile){
            Message message = messageHandler.obtainMessage();
            message.what = 31;
            message.obj = userId+","+userMobile;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void RefreshMoviePlay(){
            Message message = messageHandler.obtainMessage();
            message.what = 33;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void thirdPayStart(String orderInfo){
            Message message = messageHandler.obtainMessage();
            message.what = 34;
            message.obj = orderInfo;
            messageHandler.sendMessage(message);
        }
    }
}
