package com.evtanix.android.bank.ifund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valdavel.dit.finance.FinanceTestSupport.touchedByWord;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.JavaScripInterface;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.widget.Browser;
import com.valdavel.basiclibrary.http.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest {
    private static final String PAGE = "https://market-data.example/public/help/cjwt.html";

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /**
     * Each in-app browser shows the page it was opened with, under its title, with the module's JS bridge;
     * its bar's keys read their word, whole on the screen: refresh reloads the loaded page, search opens the fund
     * search, more its menu and help the help page; back goes back in the page's history and shows the close key,
     * which leaves.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browsersLoadTheirPage() {
        BrowserActivity browser = IfundTesting.start(BrowserActivity.class, BrowserActivity.HTML, PAGE, BrowserActivity.TITLE, "常见问题");
        WebView web = ((Browser) browser.findViewById(R.id.browser)).getWebView();
        assertEquals(ServerSetting.url(PAGE), shadowOf(web).getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(web).getJavascriptInterface("jsinterface") instanceof JavaScripInterface);
        shadowOf(web).getWebViewClient().onPageFinished(web, ServerSetting.url(PAGE));
        IfundTesting.idle();
        assertEquals(1, touched(browser, R.id.refresh_btn, "刷新"));
        browser.showTitleSearchButton();
        IfundTesting.idle();
        touched(browser, R.id.search, "搜索");
        assertEquals(FundSearchActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        browser.initMoreIv("基金", PAGE, "", "", "");
        IfundTesting.idle();
        touched(browser, R.id.more, "更多");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        BrowserActivity help = IfundTesting.start(BrowserActivity.class, BrowserActivity.HTML, PAGE, "action", "addBankHelp");
        touched(help, R.id.head_help, "帮助");
        assertEquals(BrowserActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(web).setCanGoBack(true);
        touched(browser, R.id.back, "返回");
        touched(browser, R.id.close, "关闭");
        assertTrue(browser.isFinishing());

        OtherBrowserActivity other = IfundTesting.start(OtherBrowserActivity.class, "html", PAGE, "title", "常见问题");
        WebView otherWeb = ((Browser) other.findViewById(R.id.browser)).getWebView();
        assertEquals(ServerSetting.url(PAGE), shadowOf(otherWeb).getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) other.findViewById(R.id.title)).getText().toString());
    }

    /** A community room opens in the community browser with its JS bridge. */
    @Test
    public void communityRoomOpens() {
        FundCommunityBrowser room = IfundTesting.start(FundCommunityBrowser.class, "title", "定投交流圈", "html", "https://t.community.example/m/zhibo/1.html");
        WebView web = room.findViewById(R.id.browse);
        assertEquals("https://t.community.example/m/zhibo/1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("jsinterface") instanceof JavaScripInterface);
    }

    /** Touches the bar's key once it reads its word whole on the screen; the page's reloads it made. */
    private static int touched(BrowserActivity browser, int id, String word) {
        WebView web = ((Browser) browser.findViewById(R.id.browser)).getWebView();
        int reloads = shadowOf(web).getReloadInvocations();
        assertTrue(word, touchedByWord(browser.findViewById(id), word));
        IfundTesting.idle();
        return shadowOf(web).getReloadInvocations() - reloads;
    }
}
