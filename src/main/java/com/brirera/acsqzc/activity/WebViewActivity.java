/*
 * Displays a web page from the intent's "url" extra in a DWebView, with an optional HTML title,
 * and exposes a JsBridge whose callbacks arrive in this activity. onCreate sets up the window,
 * title and dialog, then calls loadPage, which configures the WebView settings, attaches the
 * bridge and both clients, and starts the load. The loading dialog shown there is dismissed by
 * ProgressChromeClient once progress reaches 80. Of the bridge callbacks, only onDiscountCoupon
 * acts: it posts a bus event and opens a product built from the message's link and deeplink.
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import a.a.a.d.JsBridge;
import a.a.a.d.JsBridge.JsApiHandler;
import app.seeding.core.bridge.JsMessage;
import app.seeding.core.util.CartManager;
import app.seeding.core.util.MessageBus;
import app.seeding.core.dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.dsbridge.DWebView;
import com.brirera.acsqzc.model.SeedingModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity2 implements JsApiHandler, View.OnClickListener {
    public DWebView webView;
    public LoadingDialog progressDialog;
    public ProgressChromeClient chromeClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_web_view);
        setStatusBarTextWhite(true);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        webView = (DWebView) findViewById(R.id.dwebView);
        // Pins the page's text zoom at 100 percent.
        webView.getSettings().setTextZoom(100);
        if (!TextUtils.isEmpty(title)) {
            // The title is parsed as HTML, so markup in the extra is shown as styled text. A
            // missing or empty title leaves the layout's own text in place.
            Spanned result = Html.fromHtml(title);
            ((TextView) findViewById(R.id.tv_title)).setText(result);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        progressDialog = new LoadingDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        loadPage(url);
    }

    private void loadPage(String url) {
        try {
            if (webView == null)
                return;
            // Shown before the load starts. ProgressChromeClient dismisses it once progress
            // reaches 80.
            progressDialog.show();
            JsBridge jsBridge = new JsBridge();
            // The bridge is registered with a null name, and its handler is this activity, so
            // calls from page JavaScript reach the onJs and onDiscountCoupon methods below.
            webView.addJavascriptObject(jsBridge, null);
            jsBridge.setHandler(this);
            webView.getSettings().setJavaScriptEnabled(true);
            // 是否允许html文档使用DOM storage。默认是false
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            //允许访问文件
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.getSettings().setSupportZoom(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and later, a page loaded over a secure origin may not load insecure
                // subresources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            chromeClient = new ProgressChromeClient();
            webView.setWebChromeClient(chromeClient);
            if ((Build.VERSION.SDK_INT >= 16)) {
                // 通过反射禁止文件 URL 跨域访问
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any load error reported here replaces the page with about:blank.
                    view.loadUrl("about:blank");
                }
            });
            webView.loadUrl(url);
        } catch (IllegalArgumentException e) {
            Log.e("webview->", "IllegalArgumentException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("webview->", "Exception=" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * A black frame that returns true from every touch event, so it consumes each touch it
     * receives.
     */
    static class ConsumeTouchFrameLayout extends FrameLayout {
        @SuppressWarnings("deprecation")
        public ConsumeTouchFrameLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The dialog closes at 80 percent, before the page has fully loaded. Later progress
            // updates call dismiss again on a dialog that is already closed.
            if (newProgress >= 80)
                progressDialog.dismiss();
        }
    }

    @Override
    public void setStatusBarColor(int statusBarColor) {
        Window window = getWindow();
        // The given color is applied with alpha 0. The flags below then keep the window out of
        // fullscreen while the layout still extends under the status bar.
        applyStatusBarColor(this, statusBarColor, 0);
        // 强制非全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // 取消全屏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Replaces all decor view system UI flags. In onCreate, setStatusBarTextWhite runs after
        // this and overwrites them, dropping LAYOUT_STABLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void applyStatusBarColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        // Passes the activity, color and alpha unchanged to StatusBarUtil.a.
        StatusBarUtil.a(activity, statusColor, statusBarAlpha);
    }

    /**
     * Every bridge callback except onDiscountCoupon has an empty body, so those messages from the
     * page do nothing here.
     */
    @Override
    public void onJsEvent(Object msg, JsMessage jsMessage) {

    }

    @Override
    public void onJsNotify(Object msg, JsMessage jsMessage) {

    }

    @Override
    public void onJsMessage(Object msg, JsMessage jsMessage) {
    }

    @Override
    public void onJsRequest(Object msg, JsMessage jsMessage) {
    }

    @Override
    public void onJsAsyncRequest(Object msg, JsMessage jsMessage) {
    }

    @Override
    public void onDiscountCoupon(Object msg, JsMessage jsMessage) {
        // The bus event is posted before parsing, so listeners are notified even when msg is not a
        // JSON object and parseObject throws. msg is converted with String.valueOf, and link and
        // deeplink are read from the parsed object.
        MessageBus.getInstance().post(this, "h5_discount_coupon");
        JSONObject jo = JSON.parseObject(String.valueOf(msg));
        String url = jo.getString("link");
        String deeplink = jo.getString("deeplink");
        SeedingModel.ProductsBean product = new SeedingModel.ProductsBean();
        product.setLink(url);
        product.setDeeplink(deeplink);
        // The app package is a fixed value, so every product opened from this callback targets the
        // same app whatever the message contains.
        product.setApp("com.taobao.taobao");
        CartManager.getInstance().openProduct(this, product);

    }

    @Override
    public void onJsAction(Object msg, JsMessage jsMessage) {

    }

    @Override
    public void onJsCommand(Object msg, JsMessage jsMessage) {

    }

    @Override
    public void setStatusBarTextWhite(boolean white) {
        // 切换状态栏文字颜色：true 为白色，false 为深色
        View decorView = getWindow().getDecorView();
        if (white) {
            // true leaves only LAYOUT_FULLSCREEN set, so the light-status-bar mode is off and the
            // icons are white. false adds LIGHT_STATUS_BAR for dark icons. Both branches replace
            // every other system UI flag.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon uses this listener, so any click that arrives here closes the page.
        finish();
    }
}
