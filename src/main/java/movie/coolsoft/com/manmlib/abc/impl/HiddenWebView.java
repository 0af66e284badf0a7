package movie.coolsoft.com.manmlib.abc.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdavel.basiclibrary.http.ServerSetting;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;
import movie.coolsoft.com.manmlib.abc.TicketData;
import movie.coolsoft.com.manmlib.abc.TicketFetcher;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

/**
 * Drives a ticket site's pages in a WebView the user does not see. A page loaded with a script
 * runs it when it has loaded (formatted with the extra, the order and the account); the script
 * answers through {@code hidden.onResult(code, data)}. A page loaded without one answers by itself:
 * a login page with the site's cookies (kept for the account or order), any other with its address.
 */
public class HiddenWebView {
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTicketFetcherListener listener;
    private TicketFetcher fetcher;
    private String extra = "";
    private String order = "";
    private String account = "";
    private int channel;
    private int step;
    private String script;
    private boolean keepCookies;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HiddenWebView(Context context, WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "hidden");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                answer(0, description);
            }
        });
    }

    public void setListener(OnTicketFetcherListener listener) {
        this.listener = listener;
    }

    public void setFetcher(TicketFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }

    public void setOrderInfo(String order, int channel) {
        this.order = order == null ? "" : order;
        this.channel = channel;
    }

    public void setOrder(String order, int channel) {
        setOrderInfo(order, channel);
    }

    public void setup(String order, int channel) {
        setOrderInfo(order, channel);
    }

    public void setAccount(String account, int channel) {
        this.account = account == null ? "" : account;
        this.channel = channel;
    }

    /** Loads a page of a step of the purchase and runs the step's script on it. */
    public void load(int step, String url, String script) {
        this.step = step;
        this.script = script;
        open(url, false);
    }

    public void load(String url) {
        load(0, url, null);
    }

    /** Loads the site's login page; the cookies it leaves are kept. */
    public void loadUrl(String url) {
        script = null;
        open(url, true);
    }

    public void loadPayUrl(String url) {
        load(url);
    }

    public void checkUrl(String url) {
        load(url);
    }

    public void loadCheckUrl(String url) {
        load(url);
    }

    public int getStep() {
        return step;
    }

    private void open(String url, boolean cookies) {
        keepCookies = cookies;
        if (TextUtils.isEmpty(url)) {
            answer(0, "no address");
            return;
        }
        webView.loadUrl(ServerSetting.url(url));
    }

    void pageLoaded(String url) {
        if (!TextUtils.isEmpty(script)) {
            webView.loadUrl("javascript:" + String.format(script, extra, order, account));
            return;
        }
        if (!keepCookies) {
            answer(1, url);
            return;
        }
        TicketData data = fetcher == null ? null : fetcher.getTicketData();
        if (data != null && !TextUtils.isEmpty(data.loginSuccessUrl) && !url.startsWith(data.loginSuccessUrl)) {
            return;
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            answer(0, url);
            return;
        }
        TicketSharedUtils.saveAccountCookies(channel, TextUtils.isEmpty(account) ? order : account, cookies);
        answer(1, cookies);
    }

    void answer(final int code, final Object data) {
        final OnTicketFetcherListener current = listener;
        if (current == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onResult(code, data);
            }
        });
    }

    class Bridge {
        @JavascriptInterface
        public void onResult(int code, String data) {
            answer(code, data);
        }
    }
}
