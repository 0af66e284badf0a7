package com.evtanix.android.bank.ifund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.valdavel.dit.finance.FinanceTestSupport.says;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserJobsTest {
    private static final String PAGE = "https://market-data.example/public/help/cjwt.html";

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /**
     * Job 19: each in-app browser shows the page it was opened with, under its title, with the module's JS bridge; its
     * back key, reading 返回, goes back in the page's history and shows the close key, reading 关闭, which leaves.
     */
    @Test
    public void browsersLoadTheirPage() {
        BrowserActivity browser = IfundTesting.start(BrowserActivity.class, BrowserActivity.HTML, PAGE, BrowserActivity.TITLE, "常见问题");
        WebView web = ((Browser) browser.findViewById(R.id.browser)).getWebView();
        assertEquals(ServerSetting.url(PAGE), shadowOf(web).getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(web).getJavascriptInterface("jsinterface") instanceof JavaScripInterface);
        View back = browser.findViewById(R.id.back);
        View close = browser.findViewById(R.id.close);
        shadowOf(web).setCanGoBack(true);
        assertTrue(says(back, "返回") && wholeOnScreen(back));
        touch(back);
        assertTrue(says(close, "关闭") && wholeOnScreen(close));
        touch(close);
        assertTrue(browser.isFinishing());

        OtherBrowserActivity other = IfundTesting.start(OtherBrowserActivity.class, "html", PAGE, "title", "常见问题");
        WebView otherWeb = ((Browser) other.findViewById(R.id.browser)).getWebView();
        assertEquals(ServerSetting.url(PAGE), shadowOf(otherWeb).getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) other.findViewById(R.id.title)).getText().toString());
    }

    /** Job 18: a community room opens in the community browser with its JS bridge. */
    @Test
    public void communityRoomOpens() {
        FundCommunityBrowser room = IfundTesting.start(FundCommunityBrowser.class, "title", "定投交流圈", "html", "https://t.community.example/m/zhibo/1.html");
        WebView web = room.findViewById(R.id.browse);
        assertEquals("https://t.community.example/m/zhibo/1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("jsinterface") instanceof JavaScripInterface);
    }
}
