package com.evtanix.android.bank.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtanix.android.bank.LogoActivity;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.JsInterfaceHandler;
import unnamed.JsInterfaceRegistry;
import unnamed.WebViewLauncher;

@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {

    /** A page calls handlers by name through the bridge: one sets the title, one answers its callback; a name not registered is passed over. */
    @Test
    public void pageCallsHandlersByName() throws Exception {
        BrowserActivity browser = openPage();
        String answer = call(browser, "[{\"handlerName\":\"modifyBrowserTitle\",\"data\":\"{\\\"title\\\":\\\"定投计划\\\"}\"},"
                + "{\"handlerName\":\"noSuchHandler\",\"callbackId\":\"cb0\",\"data\":\"\"},"
                + "{\"handlerName\":\"NetWorkJudjement\",\"callbackId\":\"cb1\",\"data\":\"\"}]");

        assertEquals("定投计划", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("\"responseId\":\"cb1\"") && answer.contains("mobileState"));
    }

    /** A page asks whether the fund app opens: it says yes and opens the module's splash on the page's link. */
    @Test
    public void pageOpensTheModuleSplash() throws Exception {
        BrowserActivity browser = openPage();
        String answer = call(browser, "[{\"handlerName\":\"canOpenApp\",\"callbackId\":\"cb2\","
                + "\"data\":\"{\\\"url\\\":\\\"https://fund.example/public/open.html\\\"}\"}]");

        assertTrue(answer, answer.contains("\"responseId\":\"cb2\"") && answer.contains("\"responseData\":true"));
        Intent splash = shadowOf(browser).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("https://fund.example/public/open.html", splash.getDataString());
    }

    /** The page's calls, as its script sends them to the bridge's "android" object; the last answer it got. */
    private static String call(BrowserActivity browser, String messages) throws Exception {
        ShadowWebView page = shadowOf(webView(browser.getWindow().getDecorView()));
        Object android = page.getJavascriptInterface("android");
        Method send = android.getClass().getMethod("onActionEvent", String.class);
        send.setAccessible(true);
        send.invoke(android, messages);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastLoadedUrl();
    }

    /** A link with an action opens the app's own screen or the dialler instead of loading; a page link loads. */
    @Test
    public void actionLinkOpensFundPage() throws Exception {
        BrowserActivity browser = openPage();
        WebView webView = webView(browser.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "action=fund,code=000001"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(PersonalFundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("000001", next.getStringExtra("code"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "action=call,phoneNum=4000000000"));
        next = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:4000000000", next.getDataString());

        assertFalse(client.shouldOverrideUrlLoading(webView, "action=call"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://fund.example/public/notice/n2.html"));
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    /** For a logged-out user, a page's login link opens the trade login, and its bind link the bind login alone. */
    @Test
    public void loginLinksOpenOneLogin() throws Exception {
        FundSession.start();
        BrowserActivity browser = openPage();
        WebView webView = webView(browser.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "action=login"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(FundTradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login_login", next.getStringExtra("process"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "action=bind"));
        assertEquals("biglogin_login", shadowOf(browser).getNextStartedActivity().getStringExtra("process"));
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    /** Every name the browser registers finds its handler class, so no page call is lost. */
    @Test
    public void everyRegisteredHandlerLoads() throws Exception {
        for (Map.Entry<String, String> entry : Browser.interfaceNames.entrySet()) {
            Object handler = Class.forName(JsInterfaceRegistry.mJavaScriptInterfaces.get(entry.getKey())).newInstance();
            assertTrue(entry.getKey(), handler instanceof JsInterfaceHandler);
        }
        assertEquals(25, Browser.interfaceNames.size());
    }

    private static BrowserActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewLauncher.openWebPage(app, null, "https://fund.example/public/notice/n1.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
