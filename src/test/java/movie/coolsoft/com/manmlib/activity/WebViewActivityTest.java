package movie.coolsoft.com.manmlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import movie.coolsoft.com.manmlib.abc.ThirdLoginActivity;
import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.provider.MovieProvider;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import stubserver.OtherModulesEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(MovieProvider.class, MovieProvider.AUTHORITY);
    }

    @Test
    public void partnerChannelLoginBySmsGetsThePayLinkFromTheServer() throws Exception {
        String url = "http://h5.movieapp.example/movieapp/daigou/index/1";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url))
                .setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        WebViewActivity.JsHelper js = (WebViewActivity.JsHelper) shadowOf(page.webView)
                .getJavascriptInterface("WebActivityHelper");

        // the WePiao channel (5): the pages pass the phone first, then the code
        String phone = "13800001234";
        assertFalse(js.isLogin("5"));
        js.wePiaoLogin("c1", "m1", "1700000000");
        js.getPhoneCaptcha(phone, "");
        await(() -> OtherModulesEndpoints.movieCode(phone) != null);

        js.login(phone, OtherModulesEndpoints.movieCode(phone));
        await(() -> "javascript:loginSuccess('true')".equals(shadowOf(page.webView).getLastLoadedUrl()));
        assertEquals(phone, Env.userInfo.phone);
        assertEquals("0", Env.userInfo.istmpuser);
        assertTrue(Env.isLoggedIn);
        assertEquals(phone, TicketSharedUtils.getCurrentAccount(5));
        assertEquals("https://m.wepiao.com/pay/c1/1700000000?mobile=" + phone, page.payUrl);

        // Buying goes on with the site's ticket scripts, which come from the encrypted ticket-data
        // file; without it the module has no data for the channel.
        assertNull(TicketDataFactory.getTicketData(5));
    }

    @Test
    public void wrongSmsCodeLeavesTheUserOut() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://h5.movieapp.example/movieapp/daigou/index/2")).setup().get();
        WebViewActivity.JsHelper js = (WebViewActivity.JsHelper) shadowOf(page.webView)
                .getJavascriptInterface("WebActivityHelper");
        String phone = "13800005678";
        js.isLogin("5");
        js.getPhoneCaptcha(phone, "");
        await(() -> OtherModulesEndpoints.movieCode(phone) != null);
        String before = Env.userInfo.uid;
        js.login(phone, "000000".equals(OtherModulesEndpoints.movieCode(phone)) ? "111111" : "000000");
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(before, Env.userInfo.uid);
        assertEquals(null, page.payUrl);
    }

    @Test
    public void partnerUserWithoutAPhoneLogsIn() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://h5.movieapp.example/movieapp/daigou/index/1")).setup().get();
        // the page reports a partner user who gave no phone number
        ((WebViewActivity.JsHelper) shadowOf(page.webView).getJavascriptInterface("WebActivityHelper"))
                .PiaoFerLoginSucess("125", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Env.userInfo.phone);
        assertEquals("125", Env.userInfo.uid);
    }

    @Test
    public void partnerSiteLoginPageDrawsItsHeaderBelowTheStatusBar() {
        ThirdLoginActivity login = Robolectric.buildActivity(ThirdLoginActivity.class, new Intent()
                .putExtra("url", "https://m.wepiao.com/login").putExtra("redirect", "https://m.wepiao.com/user")
                .putExtra("channel", 5).putExtra("title", "微票儿登录")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View header = login.findViewById(login.getResources().getIdentifier("second_header_third_login", "id", login.getPackageName()));
        int statusBar = login.getResources().getDimensionPixelSize(
                login.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // the screen hands its steps on with short delays: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
