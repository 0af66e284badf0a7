/*
 * Shows a web page in a WebView and lets that page exchange JSON messages with native code through
 * a JavaScript bridge; the page URL comes from the launching Intent. onCreate finds the views and,
 * unless the activity has already finished for lack of a URL, configures the WebView, attaches
 * PageClient and ChromeClient, builds the bridge with MessageHandler and loads the URL with the
 * FinanceConfig headers. PageClient updates the shared flags (pageLoading, reloading,
 * hasLoadError) and currentUrl as pages start, fail and finish. It also injects the bridge script
 * after each page finishes and closes the activity on the second request to the callback URL.
 * Incoming bridge messages go through handleMessage, which allows the data actions only when the
 * host of currentUrl is trusted.
 */
package com.jalvotra.tdfinancesdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvotra.tdfinancesdk.FinanceConfig;
import com.jalvotra.tdfinancesdk.FinanceUrls;
import com.jalvotra.tdfinancesdk.R;
import com.jalvotra.tdfinancesdk.util.Logger;
import com.jalvotra.tdfinancesdk.util.NetworkUtil;
import com.jalvotra.tdfinancesdk.webview.JsCallback;
import com.jalvotra.tdfinancesdk.webview.JsMessageListener;
import com.jalvotra.tdfinancesdk.webview.WebViewJavascriptBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WacaiFinanceActivity extends Activity implements View.OnClickListener, DownloadListener {

    /**
     * Intent extra key holding the start URL; if the value is missing or empty, initViews finishes
     * the activity.
     */
    public static final String EXTRA_FROM_URL = "from_url";

    /**
     * Host suffixes accepted by isTrustedHost; they are matched with endsWith, so a host such as
     * a.primary.example matches PRIMARY_DOMAIN.
     */
    private static final String PRIMARY_DOMAIN = "primary.example";
    private static final String CLOUD_DOMAIN = "cloud.example";
    private static final String CORPORATE_DOMAIN = "corp.example";

    //javascript bridge 的相关常量
    private static final String KEY_ACTION = "action";
    /**
     * Keys of a bridge message: action names the request, and data holds an object whose code
     * field carries the value for setCode.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    /**
     * Action names recognised by handleMessage; getActionList reports all five of them to the
     * page.
     */
    private static final String ACTION_SET_CODE = "setCode";
    private static final String ACTION_GET_APP_INFO = "getAppInfo";
    private static final String ACTION_GET_PARAMETERS = "getParameters";
    private static final String ACTION_CLOSE_WEB_VIEW = "closeWebView";
    private static final String ACTION_GET_ACTION_LIST = "getActionList";

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private WebView webView;
    private View reloadButton;
    private View closeButton;
    private WebViewJavascriptBridge jsBridge;

    /**
     * Set by the first intercepted request for the callback URL; the next such request finishes
     * the activity.
     */
    private boolean hasLoadedOnce = false;  //标记回调地址是否已经加载过一次
    /**
     * Set by the reload button and cleared in onPageFinished; while it is true, further reload
     * clicks are ignored.
     */
    private boolean reloading = false;
    /**
     * Set by either error callback and cleared in onPageFinished, so it only reflects errors
     * during the current load.
     */
    private boolean hasLoadError = false;
    /**
     * True between onPageStarted and onPageFinished; the delayed loading indicator checks it
     * before showing itself.
     */
    private boolean pageLoading = false;

    private String fromUrl = "";
    /**
     * URL reported by the latest page start or finish; handleMessage judges trust from this host,
     * not from anything in the message.
     */
    private String currentUrl;

    /**
     * Created during field initialisation on the thread that builds the activity; it delays or
     * posts loading-indicator changes, and onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wacai_fin_tdsdk_activity_finance);
        initViews();
        // initViews calls finish when no URL was supplied and then leaves the views unset, so the
        // WebView setup is skipped.
        if (!isFinishing()) {
            initWebView();
        }
    }

    public void initViews() {
        this.fromUrl = getFromUrl();
        if (TextUtils.isEmpty(fromUrl)) {
            finish();
        } else {
            loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
            errorLayout = (LinearLayout) findViewById(R.id.llLoadingError);
            webView = (WebView) findViewById(R.id.webView);
            reloadButton = findViewById(R.id.btnReload);
            reloadButton.setOnClickListener(this);
            closeButton = findViewById(R.id.btnClose);
            closeButton.setOnClickListener(this);
            // The error panel starts visible when no network is reported, before any load is
            // attempted.
            errorLayout.setVisibility(NetworkUtil.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        }
    }

    protected String getFromUrl() {
        String fromUrl = getIntent().getStringExtra(EXTRA_FROM_URL);
        // Maps a missing extra to an empty string, so callers only need an emptiness check.
        return fromUrl == null ? "" : fromUrl;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView() {
        WebSettings settings = webView.getSettings();

        // JavaScript and DOM storage are enabled for the page and for the injected bridge script.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        webView.setDownloadListener(this);
        webView.setWebChromeClient(new ChromeClient(this));

        PageClient pageClient = new PageClient();
        webView.setWebViewClient(pageClient);
        jsBridge = new WebViewJavascriptBridge(this, webView, new MessageHandler());
        // The first request carries the same header map that getAppInfo later returns to the page.
        webView.loadUrl(this.fromUrl, FinanceConfig.getHeaders());
    }

    /**
     * Receives bridge messages and passes non-empty ones to handleMessage; empty messages get no
     * callback.
     */
    class MessageHandler implements JsMessageListener {

        @Override
        public void onMessage(String data, JsCallback callback) {
            Logger.debug("test", "Received message from javascript: " + data);
            if (!TextUtils.isEmpty(data)) {
                handleMessage(data, callback);
            }
        }
    }

    /**
     * Parses a message such as {"action":"setCode","data":{"code":"x"}} and dispatches on action.
     * setCode, getAppInfo and getParameters run only when the current page host is trusted;
     * closeWebView and getActionList run for any page. Unknown actions, and data actions from
     * untrusted pages, get no callback.
     */
    private void handleMessage(String message, JsCallback callback) {
        try {
            JSONObject messageJson = new JSONObject(message);
            String action = messageJson.optString(KEY_ACTION);
            JSONObject data = messageJson.optJSONObject(KEY_DATA);
            boolean trusted = currentUrl != null && isTrustedHost(Uri.parse(currentUrl));
            if (ACTION_SET_CODE.equals(action) && trusted) {
                // data is null when the message has no data object; the exception that follows is
                // caught below and the message is dropped.
                String code = data.optString(KEY_CODE);
                // An empty code is ignored and the page gets no callback.
                if (!TextUtils.isEmpty(code)) {
                    FinanceConfig.setCode(code, callback);
                }
            } else if (ACTION_GET_APP_INFO.equals(action) && trusted) {
                if (callback != null) {
                    callback.callback(getAppInfo());
                }
            } else if (ACTION_GET_PARAMETERS.equals(action) && trusted) {
                if (callback != null) {
                    callback.callback(getParameters());
                }
            } else if (ACTION_CLOSE_WEB_VIEW.equals(action)) { //close webview
                this.finish();
            } else if (ACTION_GET_ACTION_LIST.equals(action)) {
                if (callback != null) {
                    callback.callback(getActionList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the five action names as a JSON array string, e.g. ["setCode","getAppInfo",...]. The
     * list is the same whether or not the page is trusted.
     */
    private String getActionList() {
        JSONArray array = new JSONArray();
        array.put(ACTION_SET_CODE);
        array.put(ACTION_GET_APP_INFO);
        array.put(ACTION_GET_PARAMETERS);
        array.put(ACTION_CLOSE_WEB_VIEW);
        array.put(ACTION_GET_ACTION_LIST);
        return array.toString();
    }

    /**
     * Copies each FinanceConfig header into a JSON object. Each put has its own try, so a failure
     * skips only that entry.
     */
    private String getAppInfo() {
        JSONObject object = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = FinanceConfig.getHeaders().entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                object.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Works like getAppInfo but for the FinanceConfig parameters. Here a single try wraps the
     * loop, so a failing entry stops the copy and only the entries added before it are returned.
     */
    private String getParameters() {
        JSONObject object = new JSONObject();
        Iterator<Map.Entry<String, String>> iterator = FinanceConfig.getParameters().entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.btnReload && !reloading) {
            reloading = true;
            webView.reload();
        }
    }

    /**
     * The null check covers the case where finish ran in initViews before the views were found.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        try {
            // Hands the download URL to whichever app handles ACTION_VIEW; if none does, the
            // exception is swallowed and nothing happens.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Check if the key event was the Back button
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: it steps back in the WebView history and only closes the
            // activity when there is no history.
            goBackOrFinish();
            result = true;
        } else {
            // If it wasn't the Back key, bubble up to the default system behavior
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void goBackOrFinish() {
        if (!webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    /**
     * Matches only when both host and path equal the FinanceUrls callback values; the scheme and
     * query are not compared.
     */
    private boolean isCallbackUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        return FinanceUrls.getCallbackHost().equals(uri.getHost())
                && FinanceUrls.getCallbackPath().equals(uri.getPath());
    }

    /**
     * FinanceConfig.isTrustAllHosts bypasses the suffix checks, but a URL without a host is never
     * trusted.
     */
    private boolean isTrustedHost(Uri uri) {
        return uri != null && uri.getHost() != null && (FinanceConfig.isTrustAllHosts()
                || uri.getHost().endsWith(PRIMARY_DOMAIN)
                || uri.getHost().endsWith(CLOUD_DOMAIN)
                || uri.getHost().endsWith(CORPORATE_DOMAIN));
    }

    /**
     * Showing waits 1000 ms and then shows the indicator only if a page is still loading, so quick
     * loads never flash it. Hiding is posted at once. Neither is scheduled while the activity is
     * finishing.
     */
    private void showLoading(boolean show) {
        if (!isFinishing()) {
            if (show) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pageLoading) {
                            setLoadingVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending indicator runnables so that none of them touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the activity's load flags current and checks every resource request for the callback
     * URL.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                // SSL errors show the error panel and then fall through to the default
                // WebViewClient handling, which cancels the load.
                hasLoadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                super.onReceivedSslError(view, handler, error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the load as failed so that onPageFinished leaves the error panel visible.
            hasLoadError = true;
            errorLayout.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            currentUrl = url;
            // With no network, the loading indicator is hidden instead of being scheduled.
            if (NetworkUtil.isNetworkAvailable()) {
                showLoading(true);
            } else {
                showLoading(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            currentUrl = url;
            // The error panel is hidden only after a reload started by the button finishes without
            // error; an ordinary page finish leaves the panel as it was.
            if (reloading && !hasLoadError) {
                errorLayout.setVisibility(View.GONE);
            }
            reloading = false;
            hasLoadError = false;
            // Each new page starts without the bridge, so the script is injected again after every
            // page finish.
            injectBridgeScript(view);
            showLoading(false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The first request for the callback URL is let through and the second finishes the
            // activity; in both cases the request still gets the default handling.
            if (isCallbackUrl(url)) {
                if (!hasLoadedOnce) {
                    hasLoadedOnce = true;
                } else {
                    finish();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        private void injectBridgeScript(WebView webView) {
            // Loads the raw bridge script as a javascript: URL, which runs it in the current page.
            String js = "javascript:" + readStream(webView.getResources().openRawResource(R.raw.webviewjavascriptbridge));
            webView.loadUrl(js);
        }

        private String readStream(InputStream inputStream) {
            String data = "";
            try {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole stream as one token; an empty stream leaves data as "".
                Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                if (scanner.hasNext()) {
                    data = scanner.next();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

    }

    /**
     * Finishes the activity when the page closes its window, logs console output, and turns
     * JavaScript alerts into toasts.
     */
    public class ChromeClient extends WebChromeClient {
        private Activity activity;

        public ChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A null console message is logged as an empty string.
            String msg = consoleMessage == null ? "" : consoleMessage.message();
            Logger.info("js", msg);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling the result at once lets the script continue without waiting; returning
            // true stops WebView from showing its own dialog.
            result.cancel();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

}
