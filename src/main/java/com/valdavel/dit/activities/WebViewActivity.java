package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/**
 * The app's web page: shows the address of the extra "url" under the title of "title" (the page's
 * own title when none is given); "hideTitle" hides the title bar. The gold module opens it by its
 * route.
 */
@Route(path = "/app/com/valdavel/dit/activities/webview")
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TextView title;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title) {
        start(context, url, title);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        title = findViewById(R.id.tv_title);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        if (getIntent().getBooleanExtra("hideTitle", false)) {
            findViewById(R.id.rl_title).setVisibility(View.GONE);
        }
        final String given = getIntent().getStringExtra("title");
        title.setText(given);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(given)) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
