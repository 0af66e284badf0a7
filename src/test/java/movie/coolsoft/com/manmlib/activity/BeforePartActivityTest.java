package movie.coolsoft.com.manmlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.provider.MovieProvider;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BeforePartActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Android creates the module's provider when the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(MovieProvider.class, MovieProvider.AUTHORITY);
    }

    @Test
    public void partnerPortalLogsThePartnerUserInAndHandsOverTheLocation() {
        assertNotNull("the module starts with the app", Config.getInstance().mContext);
        BeforePartActivity portal = Robolectric.buildActivity(BeforePartActivity.class, new Intent()
                .putExtra("uid", "u1").putExtra("partnerId", "p9")).setup().get();
        assertEquals("http://h5.movieapp.example/movieapp/user/thirdloginredirect/u1/p9",
                shadowOf(portal.webView).getLastLoadedUrl());
        BeforePartActivity.JsHelper js = (BeforePartActivity.JsHelper) shadowOf(portal.webView)
                .getJavascriptInterface("BeforeActivityHelper");
        assertEquals("u1", js.getUidForH5());
        assertTrue(js.setChannel().startsWith("1,p9,"));

        js.PiaoFerLoginSucess("123", "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123", Env.userInfo.uid);
        assertTrue(Env.isLoggedIn);
        assertEquals("13800000000", TicketSharedUtils.getCurrentAccount(5));

        Config.piaoFerLocationListener = notify -> notify.setLocationData("116.4", "39.9", "北京");
        js.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("116.4", Config.getInstance().longtitude);
        assertEquals("javascript:thirdGetLoction('116.4', '39.9','北京')", shadowOf(portal.webView).getLastLoadedUrl());

        js.goBackToAPP();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(portal.isFinishing());
    }

    @Test
    public void partnerUserWithoutAPhoneLogsIn() {
        BeforePartActivity portal = Robolectric.buildActivity(BeforePartActivity.class, new Intent()
                .putExtra("uid", "u2").putExtra("partnerId", "p9")).setup().get();
        BeforePartActivity.JsHelper js = (BeforePartActivity.JsHelper) shadowOf(portal.webView)
                .getJavascriptInterface("BeforeActivityHelper");
        js.PiaoFerLoginSucess("124", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("124", Env.userInfo.uid);
        assertEquals("", Env.userInfo.phone);
    }
}
