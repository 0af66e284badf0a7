/*
 * Runs a ticket site's login inside a WebView the caller supplies. startLogin chooses a TicketData
 * by type id and loads its login page. getPhoneCaptcha and login then inject JavaScript built from
 * that TicketData's format strings, while onPageFinished watches the URLs to capture cookies or
 * spot the success page. Page scripts report back through the "pp" bridge (JsHelper), which passes
 * captcha images or errors to the HiddenWebViewListener. For type 11, the captcha request and the
 * login form are posted over HTTP with the cookie taken from the login page. State such as typeId,
 * ticketData, cookie and hasLogin is read and written from the UI thread, worker threads and
 * bridge calls, and startLogin must come first because the other methods read ticketData.
 */
package movie.coolsoft.com.manmlib.models;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.net.TicketHttpConnector;
import movie.coolsoft.com.manmlib.utils.CookieUtils;
import movie.coolsoft.com.manmlib.utils.Md5Utils;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import movie.coolsoft.com.manmlib.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐藏在后台的WebView
 */
public class HiddenLoginWebView {
    private WebView mWebView;
    private Context mContext;
    private Handler mHandler;
    private HiddenWebViewListener listener;
    /**
     * Applied as the WebView's user agent in initWebView, so the login pages see an iPhone Safari
     * browser.
     */
    private String USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.3 (KHTML, like Gecko) Version/8.0 Mobile/12A4345d Safari/600.1.4";
    /**
     * Cookie header taken from CookieManager for the login or success page. The type 11 HTTP posts
     * send it, and types 2 and 4 use it for captcha handling.
     */
    private String cookie;
    /**
     * Only set for type 7, from the captchaId query parameter that the page passes to
     * JsHelper.show.
     */
    private String captchaId;
    private String account;//帐号
    /**
     * Reset to false by login and set true when the success page loads or the type 11 login post
     * succeeds. The CHECKLOGIN timeout reads it.
     */
    private boolean hasLogin = false;
    /**
     * URL of the last finished page; type 7 reads the cookie for this URL once the bridge supplies
     * a captchaId.
     */
    private String mUrl;
    /**
     * Chooses the per-site branch in every switch. It stays 0 until startLogin runs, so before
     * that no branch matches.
     */
    private int typeId;
    /**
     * Null until startLogin, and also null if the factory has no entry for the id.
     * getPhoneCaptcha, login and the page callbacks read its fields, so it must be set first.
     */
    private TicketData ticketData;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timeout
     * message is handled on that thread.
     */
    public HiddenLoginWebView(Context ctx, WebView loginWebView, HiddenWebViewListener l) {
        // 登录超时后仍未成功则提示失败
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CHECKLOGIN:
                        // Only reached while hasLogin is false, so the listener always receives
                        // false here.
                        if (!hasLogin) {
                            Toast.makeText(mContext, "登录失败！", Toast.LENGTH_SHORT).show();
                            if (listener != null) {
                                listener.loginSuccess(hasLogin);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mWebView = loginWebView;
        mContext = ctx;
        listener = l;
        // Must follow the mContext assignment, because initWebView reads mContext to locate its
        // directories.
        initWebView();
    }

    /**
     * 初始化WebVie
     */
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUserAgentString(USER_AGENT);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // This private app directory also serves as the geolocation database path below.
        String dir = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setAppCacheEnabled(true);
        String cache = mContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(cache);
        // Caps the app cache at 10 × 1024 × 1024 = 10485760 bytes.
        mWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setGeolocationDatabasePath(dir);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new LoginWebViewClient());
        mWebView.setWebChromeClient(new LoginWebViewChromeClient());
        // Page JavaScript sees JsHelper as the global object pp, and only its @JavascriptInterface
        // methods (show and loginError) can be called.
        mWebView.addJavascriptInterface(new JsHelper(), "pp");
    }

    /**
     * 获取Cookie
     */
    public void getCookie(final String url, final String captchaId) {
        new Thread() {
            @Override
            public void run() {
                if (typeId != 11) {
                    cookie = CookieManager.getInstance().getCookie(url);
                }
                // The current epoch milliseconds are put into the type 11 captcha request URL
                // format.
                long t = System.currentTimeMillis();
                if (typeId == 7
                        && !TextUtils.isEmpty(cookie)
                        && !TextUtils.isEmpty(captchaId)) {
                    if (listener != null) {
                        listener.getCookieFinished(cookie, captchaId);
                    }
                } else if (typeId == 11) {
                    // This local shadows the url parameter, which type 11 does not use.
                    String url = String.format(ticketData.captchaRequestUrl, t);
                    String content = String.format(ticketData.captchaRequestBody, captchaId);
                    TicketHttpConnector.postData(url, cookie, content, new TicketHttpConnector.OnHttpConnectorListener() {
                        @Override
                        public void onDataResult(int taskId, Object backObj) {
                            // taskId 1 counts as a response; any other taskId is dropped with no
                            // feedback.
                            if (taskId == 1) {
                                String s = (String) backObj;
                                try {
                                    if (Env.debug) {
                                        ToastUtils.showToast(mContext, s);
                                    }
                                    JSONObject obj = new JSONObject(s);
                                    String status = obj.optString("status");
                                    // A status other than "0", including a missing status
                                    // (optString returns ""), shows the server's msg.
                                    if (!"0".equals(status)) {
                                        String msg = obj.optString("msg");
                                        ToastUtils.showToast(mContext, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 开始登录
     */
    public void startLogin(int type) {
        typeId = type;
        ticketData = TicketDataFactory.getTicketData(typeId);
        if (typeId == 7) {
            if (mWebView != null && ticketData != null) {
                mWebView.loadUrl(ticketData.loginUrl);
            }
        } else if (typeId == 2
                || typeId == 11
                || typeId == 4
                || typeId == 3) {
            if (mWebView != null && ticketData != null) {
                mWebView.loadUrl(ticketData.loginUrl);
            }
        }
    }

    /**
     * 获取验证码
     */
    public void getPhoneCaptcha(String phone, String vCode) {
        switch(typeId) {
            case 2:
            case 4:
                if (mWebView != null) {
                    if (!TextUtils.isEmpty(vCode)) {
                        String loginByCaptcha = String.format(ticketData.captchaCodeScript, escapeJs(vCode));
                        mWebView.loadUrl("javascript:" + loginByCaptcha);
                    } else {
                        String loginByCaptcha = String.format(ticketData.captchaScript, escapeJs(phone));
                        mWebView.loadUrl("javascript:" + loginByCaptcha);
                    }
                }
                break;
            case 3:
                if (mWebView != null) {
                    if (!TextUtils.isEmpty(vCode)) {
                        String loginByCaptcha = String.format(ticketData.captchaCodeScript, escapeJs(vCode));
                        mWebView.loadUrl("javascript:" + loginByCaptcha);
                    } else {
                        String loginByCaptcha = String.format(ticketData.captchaScript, escapeJs(phone));
                        mWebView.loadUrl("javascript:" + loginByCaptcha);
                    }
                }
                break;
            case 7:
                if (mWebView != null) {
                    // The type 7 captcha script takes two placeholders, the phone number and then
                    // the code.
                    String cinemaCaptcha = String.format(ticketData.captchaScript, escapeJs(phone), escapeJs(vCode));
                    mWebView.loadUrl("javascript:" + cinemaCaptcha);
                }
                break;
            case 11:
                // Type 11 sends the phone number as the captchaId argument, which fills
                // captchaRequestBody.
                getCookie("", phone);
                break;
        }
    }

    /**
     * 开始登录
     */
    public void login(String username, String password) {
        hasLogin = false;
        mHandler.removeMessages(CHECKLOGIN);
        mHandler.sendEmptyMessageDelayed(CHECKLOGIN, 5000);
        switch(typeId) {
            case 2:
                if (mWebView != null) {
                    account = username;
                    String loginScript = String.format(ticketData.loginScript, escapeJs(password));
                    mWebView.loadUrl("javascript:" + loginScript);
                }
                break;
            case 3:
                if (mWebView != null) {
                    account = username;
                    String loginScript = String.format(ticketData.loginScript, escapeJs(password));
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + loginScript);
                    }
                }
                break;
            case 4:
                if (mWebView != null) {
                    account = username;
                    String loginScript = String.format(ticketData.loginScript, escapeJs(password));
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + loginScript);
                    }
                }
                break;
            case 7:
                if (mWebView != null) {
                    account = username;
                    String loginScript = String.format(ticketData.loginScript, escapeJs(password));
                    mWebView.loadUrl("javascript:" + loginScript);
                }
                break;
            case 11:
                if (mWebView != null) {
                    account = username;
                    long t = System.currentTimeMillis();
                    // __t carries the current epoch milliseconds.
                    final String url = String.format("http://m.maizuo.com/v4/api/login?__t=%s", t);
                    // Nothing is posted until the login page has supplied a cookie. If it has not,
                    // only the timeout reports the outcome.
                    if (!TextUtils.isEmpty(cookie)) {
                        String pwd = Md5Utils.md5(password);
                        // The account is URI-encoded and the password sent as its MD5 hash. code
                        // and codeKey are sent as two literal double-quote characters.
                        String content = String.format("username=%s&password=%s&loginType=1&code=\"\"&codeKey=\"\"", Uri.encode(account), pwd);
                        TicketHttpConnector.postForCookies(url, cookie, content, new TicketHttpConnector.OnHttpConnectorListener() {
                            @Override
                            public void onDataResult(int taskId, Object backObj) {
                                if (taskId == 1) {
                                    List<String> ls = (List<String>) backObj;
                                    // Only the first returned cookie is stored for the account,
                                    // but the whole list is synced into the WebView for the login
                                    // URL.
                                    TicketSharedUtils.saveAccountCookies(typeId, account, ls.get(0));
                                    CookieUtils.syncCookies(mWebView, ls, url);
                                    hasLogin = true;
                                    if (listener != null) {
                                        listener.loginSuccess(true);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
    /**
     * A final field with a constant initializer is a constant expression, so it can serve as the
     * case label in the handler above.
     */
    private final int CHECKLOGIN = 1;

    /**
     * 转义字符串以便放入JavaScript字符串字面量
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Reserves 16 extra chars because each escape grows the string.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                // Writing < and > as hex escapes means the output never contains a literal angle
                // bracket.
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * 更新Cookie
     */
    public void updataCookie(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookie = cookieManager.getCookie(url);
                    if (!TextUtils.isEmpty(cookie)) {
                        TicketSharedUtils.saveAccountCookies(typeId, account, cookie);
                        TicketSharedUtils.setCurrentAccount(typeId, account);
                    }
                    if (listener != null) {
                        listener.loginSuccess(hasLogin);
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }.start();
    }

    class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Recorded first so that a later type 7 bridge call can fetch the cookie for this
            // page.
            mUrl = url;
            if (typeId == 7) {
                // Pauses the calling thread 500 ms before checking the URL, as type 2 also does.
                SystemClock.sleep(500);
                if (url.startsWith(ticketData.loginUrl)) {
                    // On the type 7 login page, loginPageScript is injected.
                    mWebView.loadUrl("javascript:" + ticketData.loginPageScript);
                } else if (url.startsWith(ticketData.loginSuccessUrl)) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    hasLogin = true;
                    updataCookie(url);
                }
            } else if (typeId == 2) {
                SystemClock.sleep(500);
                if (url.startsWith(ticketData.loginUrl)) {//进入登录页
                    // On type 2 this only stores the cookie, which JsHelper.show later needs to
                    // build the captcha URL.
                    getCookie(url, "");
                } else if (url.startsWith(ticketData.loginSuccessUrl)) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    hasLogin = true;
                    updataCookie(url);
                }
            } else if (typeId == 11) {
                if (url.startsWith(ticketData.loginUrl)) {
                    // Type 11 reads the cookie right here, not on a thread, so login can post with
                    // it.
                    cookie = CookieManager.getInstance().getCookie(url);
                }
                // Type 11 needs an exact match with the success URL; the other types match on
                // prefix.
                if (url.equals(ticketData.loginSuccessUrl)) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    hasLogin = true;
                    updataCookie(url);
                }
            } else if (typeId == 4) {
                // Types 3 and 4 check the success URL before the login URL, and both branches run
                // if a URL starts with both prefixes.
                if (url.startsWith(ticketData.loginSuccessUrl)) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    hasLogin = true;
                    updataCookie(url);
                }
                if (url.startsWith(ticketData.loginUrl)) {//进入登录页
                    getCookie(url, "");
                }
            } else if (typeId == 3) {
                if (url.startsWith(ticketData.loginSuccessUrl)) {
                    Toast.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT).show();
                    hasLogin = true;
                    updataCookie(url);
                }
                if (url.startsWith(ticketData.loginUrl)) {//进入登录页
                    getCookie(url, "");
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    class LoginWebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The page calls these methods through the pp object. WebView runs them on its own background
     * thread, not the UI thread.
     */
    class JsHelper {

        @JavascriptInterface
        public void show(String str) {
            // What str means depends on the site. It may be a captcha image URL or path, a status
            // text, or an error message in Chinese.
            switch(typeId) {
                case 2:
                    // Type 2 ignores str and builds the captcha image URL from a uuid taken from
                    // the cookie.
                    if (!TextUtils.isEmpty(cookie)) {
                        String uuid = CookieUtils.getIuuid(cookie);
                        if (!TextUtils.isEmpty(uuid)) {
                            String url = String.format(ticketData.captchaImageUrl, uuid);
                            listener.showImageCaptrueView(url);
                        } else {
                            ToastUtils.showToast(mContext, "uuid为空");
                        }
                    } else {
                        ToastUtils.showToast(mContext, "cookie为空");
                    }
                    break;
                case 3:
                    // Type 3: text containing Chinese is an error message, other non-empty text is
                    // the image URL, and empty text is reported as error "1".
                    if (!TextUtils.isEmpty(str) && isContainChinese(str)) {
                        ToastUtils.showToast(mContext, str);
                        if (listener != null) {
                            listener.loginError("1");
                        }
                    } else if (!TextUtils.isEmpty(str)) {
                        if (listener != null) {
                            listener.showImageCaptrueView(str);
                        }
                    } else {
                        if (listener != null) {
                            listener.loginError("1");
                        }
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(str)) {
                        if (!isContainChinese(str)) {
                            // Type 4: non-Chinese text triggers a GET of the captcha image JSON,
                            // sent with the stored cookie.
                            TicketHttpConnector.getData(ticketData.captchaImageUrl, cookie, new TicketHttpConnector.OnHttpConnectorListener() {
                                @Override
                                public void onDataResult(int taskId, Object backObj) {
                                    if (taskId == 1) {
                                        try {
                                            String s = (String) backObj;
                                            int start = s.indexOf("(");
                                            int end = s.lastIndexOf(")");
                                            // Strips a JSONP-style wrapper, so cb({"code":"200"})
                                            // becomes {"code":"200"}. Without a matching pair of
                                            // parentheses the whole string is parsed.
                                            String substring = (start >= 0 && end > start) ? s.substring(start + 1, end) : s;
                                            JSONObject obj = new JSONObject(substring);
                                            String code = obj.optString("code");
                                            if ("200".equals(code)) {
                                                JSONObject msg = obj.optJSONObject("msg");
                                                String url = msg.optString("picUrl");
                                                if (!TextUtils.isEmpty(url)) {
                                                    listener.showImageCaptrueView(url);
                                                } else {
                                                    listener.loginSuccess(false);
                                                }
                                            } else {
                                                listener.loginSuccess(false);
                                            }
                                            // Skips the fallback below; only a JSON parse failure
                                            // or a taskId other than 1 reaches it.
                                            return;
                                        } catch (JSONException ignore) {
                                        }
                                    }
                                    listener.loginSuccess(false);
                                }
                            });
                        } else {
                            ToastUtils.showToast(mContext, str);
                            // Rate-limit messages map to error "1", the "正在提交验证..." progress text
                            // only shows a toast, and any other Chinese text maps to error "2".
                            if (str.contains("请求太多")) {
                                ToastUtils.showToast(mContext, str);
                                if (listener != null) {
                                    listener.loginError("1");
                                }
                            } else if (str.contains("请求速度太快")) {
                                ToastUtils.showToast(mContext, str);
                                if (listener != null) {
                                    listener.loginError("1");
                                }
                            } else if (str.equals("正在提交验证...")) {
                                ToastUtils.showToast(mContext, str);
                            } else {
                                if (listener != null) {
                                    listener.loginError("2");
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    if (!TextUtils.isEmpty(str) && !isContainChinese(str)) {
                        // str is a relative path, so a host is prefixed just to let Uri parse the
                        // captchaId query parameter.
                        Uri uri = Uri.parse("http://m.gewara.com" + str);
                        String captchaId = uri.getQueryParameter("captchaId");
                        if (!TextUtils.isEmpty(captchaId)) {
                            HiddenLoginWebView.this.captchaId = captchaId;
                            getCookie(mUrl, HiddenLoginWebView.this.captchaId);
                        }
                    } else if (!TextUtils.isEmpty(str) && isContainChinese(str)) {
                        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.loginError(str);
                        }
                    }
                    break;
            }
        }

        /**
         * 登录错误提示
         */
        @JavascriptInterface
        public void loginError(String errType, String error) {
            // Only type 2 acts, and only for errType "1"; every other call is ignored.
            switch(typeId) {
                case 2:
                    if ("1".equals(errType)) {
                        if (listener != null) {
                            listener.loginError("1");
                            ToastUtils.showToast(mContext, error);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 判断是否含汉字
     */
    public boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * getCookieFinished, and the loginSuccess that follows updataCookie, arrive on worker threads.
     * showImageCaptrueView can arrive on the bridge thread or from an HTTP callback.
     */
    public interface HiddenWebViewListener {
        //显示验证码布局
        void showImageCaptrueView(String imgUrl);

        //登录结果
        void loginSuccess(boolean login);

        //登录错误
        void loginError(String message);

        //cookie获取成功
        void getCookieFinished(String cookie, String captchaId);
    }
}
