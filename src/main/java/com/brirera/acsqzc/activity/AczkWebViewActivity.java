package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.CloseTask;
import app.seeding.core.activity.FinishTask;
import app.seeding.core.activity.OpenLinkTask;
import app.seeding.core.activity.PageLoadClient;
import app.seeding.core.activity.PayloadTask;
import app.seeding.core.activity.RefreshTask;
import app.seeding.core.activity.ReloadTask;
import app.seeding.core.activity.ShareTask;
import app.seeding.core.activity.ToastTask;
import app.seeding.core.api.JsBridge;
import app.seeding.core.bridge.JsMessage;
import app.seeding.core.util.AccessibilityHelper;
import app.seeding.core.util.ApiParams;
import app.seeding.core.dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.dsbridge.DWebView;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;

public class AczkWebViewActivity extends BaseActivity2 implements JsBridge.JsApiHandler, View.OnClickListener {

    public DWebView webView;
    public String title;
    public LoadingDialog loadingDialog;
    public ProgressChromeClient chromeClient;


    public static LoadingDialog getLoadingDialog(AczkWebViewActivity aczkWebViewActivity) {
        return aczkWebViewActivity.loadingDialog;
    }


    @Override
    public void setStatusColor(int color) {
        Window window = getWindow();
        applyStatusColor(this, color, 0 );
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void applyStatusColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha );
    }


    @Override
    public void onJsClose(Object data, JsMessage jsMessage) {
        runOnUiThread(new FinishTask(this));
    }

    /**
     * 全屏
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onJsBack(Object data, JsMessage jsMessage) {
        runOnUiThread(new RefreshTask(this));
    }

    @Override
    public void onJsPayload(Object data, JsMessage jsMessage) {
        runOnUiThread(new PayloadTask(this, data));
    }

    @Override
    public void onJsShare(Object data, JsMessage jsMessage) {
        runOnUiThread(new ShareTask(this, data));
    }

    @Override
    public void onJsRefresh(Object data, JsMessage jsMessage) {
        runOnUiThread(new ToastTask(this));
    }

    @Override
    public void onJsReload(Object data, JsMessage jsMessage) {
        runOnUiThread(new ReloadTask(this));
    }

    @Override
    public void onJsDismiss(Object data, JsMessage jsMessage) {
        runOnUiThread(new CloseTask(this));
    }

    @Override
    public void onJsOpenLink(Object data, JsMessage jsMessage) {
        runOnUiThread(new OpenLinkTask(this));
    }


    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(title) || !title.equals("每日攻略")) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) { //返回或者关闭WebView
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    static class TouchBlockLayout extends FrameLayout {
        public TouchBlockLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_shop_web_view);
        setFullscreen(false);

        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.dwebView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);

        //设置标题
        if (!TextUtils.isEmpty(title)) {
            Spanned spanned = Html.fromHtml(title);
            TextView mTitle = findViewById(R.id.tv_title);
            mTitle.setText(spanned);
        }

        loadingDialog = new LoadingDialog(this, R.style.progressDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        String url2 = url + "/" + ApiParams.getInstance().getSessionId() + "/" + ApiParams.getAk() + "/" + (AccessibilityHelper.getInstance().isServiceEnabled() ? "1" : "0");
        openPage(url2);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String mTitle = intent.getStringExtra("title");
        String url2 = intent.getStringExtra("url");

        //设置标题
        if (!TextUtils.isEmpty(mTitle)) {
            Spanned spanned = Html.fromHtml(mTitle);
            TextView title = findViewById(R.id.tv_title);
            title.setText(spanned);
        }

        url2 += "/" + ApiParams.getInstance().getSessionId() + "/" + ApiParams.getAk() + "/" + (AccessibilityHelper.getInstance().isServiceEnabled() ? "1" : "0");
        openPage(url2);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openPage(String url) {
        try {
            if (webView == null) {
                return;
            }
            if (!isFinishing() && loadingDialog != null) {
                loadingDialog.show();
            }

            JsBridge jsBridge = new JsBridge();
            webView.addJavascriptObject(jsBridge, null);
            jsBridge.setJsApiHandler(this); //JS调用的方法回调到当前页面


            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setAllowFileAccess(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            // https 页面不加载 HTTP 内容
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            chromeClient = new ProgressChromeClient();
            webView.setWebChromeClient(chromeClient);
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }

            webView.setWebViewClient(new PageLoadClient(this));
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);

        } catch (Exception e) {
            Log.e("ShopWebViewActivity", "Exception=" + e.getMessage());
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progress >= 80) {
                getLoadingDialog(AczkWebViewActivity.this).dismiss();
            }
        }
    }
}
