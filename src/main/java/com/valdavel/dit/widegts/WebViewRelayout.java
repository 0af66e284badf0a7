package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A web page in a screen: the page with a thin progress bar over it while it loads. The owner can
 * watch the addresses the page goes to.
 */
public class WebViewRelayout extends RelativeLayout {
    /** Told each address the page goes to; true when the owner takes it (the page stays). */
    public interface OnUrlListener {
        boolean onUrl(String url);
    }

    private final WebView webView;
    private final ProgressBar progressBar;
    private OnUrlListener urlListener;

    public WebViewRelayout(Context context) {
        this(context, null);
    }

    public WebViewRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density)));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return urlListener != null && urlListener.onUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setOnUrlListener(OnUrlListener listener) {
        urlListener = listener;
    }

    public void loadUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
