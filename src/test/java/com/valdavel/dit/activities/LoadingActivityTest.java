package com.valdavel.dit.activities;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdavel.basiclibrary.common.AppConfig;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.ui.BeforLoginActivity;
import com.valdavel.rong.RongHelper;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingActivityTest {
    @Test
    public void launcherOpensThePreLoginPagesWhenNobodyIsLoggedIn() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingActivity.SPLASH_MILLIS));

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(BeforLoginActivity.class.getName(), next.getComponent().getClassName());
        // Its three buttons on the default screen, each touched past the click guard's interval.
        TestLogin.openClickGuard();
        BeforLoginActivity before = Robolectric.buildActivity(BeforLoginActivity.class, next).setup().get();
        touch(before.findViewById(R.id.tv_apply));
        Intent apply = shadowOf(before).getNextStartedActivity();
        assertTrue(apply.getStringExtra("url").endsWith("/1.0/build/onlineBuy.html"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(before.findViewById(R.id.tv_understand));
        assertEquals("了解黑卡", shadowOf(before).getNextStartedActivity().getStringExtra("title"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(before.findViewById(R.id.tv_login));
        Intent toLogin = shadowOf(before).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login's back key leads back to the pre-login pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        View back = login.findViewById(R.id.iv_back);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void launcherOpensTheTabHostAfterTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LNApplication);
        PreferenceUtils.setToken("t1");
        PreferenceUtils.setLoggedIn(true);
        PreferenceUtils.put("user_nickname", "明明");
        PreferenceUtils.put("to_Chat_id", "[{\"userId\":\"9001\",\"type\":1}]");
        // The app's process starts again with the stored session: its nickname and butler are
        // the session's again.
        AppConfig.nickName = null;
        RongHelper.setTargetId(null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("明明", AppConfig.nickName);
        assertEquals("9001", RongHelper.getTargetId());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingActivity.SPLASH_MILLIS));

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(home, HomeActivity.instance);
    }
}
