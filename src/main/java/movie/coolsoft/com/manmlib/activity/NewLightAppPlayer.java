package movie.coolsoft.com.manmlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdavel.basiclibrary.http.ServerSetting;

import movie.coolsoft.com.manmlib.other.NativeSchemeSupport;

/**
 * Opens a ticket site's page (its seat map or its payment) for the user. With "watchpay", the page
 * that returns to the "payback" address ends the screen, handing that address back as "url".
 */
public class NewLightAppPlayer extends Activity {
    WebView webView;
    String payBack;
    boolean watchPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        watchPay = getIntent().getBooleanExtra("watchpay", false);
        payBack = getIntent().getStringExtra("payback");
        setTitle(getIntent().getStringExtra("typeName"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (returnedToApp(url)) {
                    return true;
                }
                return NativeSchemeSupport.handleUrl(NewLightAppPlayer.this, view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                returnedToApp(url);
            }
        });
        webView.loadUrl(ServerSetting.url(getIntent().getStringExtra("url")));
    }

    /** Ends the screen when the payment returns to the payback address. */
    boolean returnedToApp(String url) {
        if (watchPay && !TextUtils.isEmpty(payBack) && url != null && url.startsWith(payBack)) {
            setResult(RESULT_OK, new Intent().putExtra("url", url));
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
