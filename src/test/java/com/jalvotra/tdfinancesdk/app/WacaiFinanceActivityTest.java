package com.jalvotra.tdfinancesdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvotra.tdfinancesdk.FinanceConfig;
import com.jalvotra.tdfinancesdk.R;
import com.jalvotra.tdfinancesdk.webview.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WacaiFinanceActivityTest {
    @Test
    public void financePageGetsTheBridgeAndItsAnswers() {
        String url = "https://fin.primary.example/home";
        WacaiFinanceActivity page = Robolectric.buildActivity(WacaiFinanceActivity.class,
                new Intent().putExtra(WacaiFinanceActivity.EXTRA_FROM_URL, url)).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("android", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Platform"));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:(function () {"));

        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("_financeBridge");
        bridge.send("{\"action\":\"setCode\",\"data\":{\"code\":\"A42\"}}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A42", FinanceConfig.getCode());
        assertEquals("javascript:WebViewJavascriptBridge._answer(\"cb1\",\"{\\\"code\\\":\\\"A42\\\",\\\"saved\\\":true}\")",
                shadowOf(webView).getLastLoadedUrl());

        bridge.send("{\"action\":\"getActionList\"}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("closeWebView"));

        bridge.send("{\"action\":\"closeWebView\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutAnAddressCloses() {
        WacaiFinanceActivity page = Robolectric.buildActivity(WacaiFinanceActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }
}
