package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.v2.ui.BeforLoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The card login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("comefrom", true)).setup().get();
        idle(200);
    }

    @Test
    public void aWrongPasswordKeepsTheScreenThenTheRightOneOpensTheHome() throws Exception {
        logIn("13800000001", "wrong");
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferenceUtils.isLoggedIn());

        logIn("13800000001", "123456");

        Intent next = TestLogin.waitForNextActivity(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtils.isLoggedIn());
        assertEquals("6200000000000001", PreferenceUtils.getString("CARDNUM"));
        assertEquals("1", PreferenceUtils.getUserId());
        assertFalse(PreferenceUtils.getToken().isEmpty());

        // The mine tab names the user by nickname and shows the membership level.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.showTab(2);
        TestLogin.waitForServer();
        View mine = ((Fragment) home.tabs.get(1).fragment).getView();
        JSONObject user = StubServer.find("users", "id", 1);
        assertEquals(user.getString("nickname"), ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        String membership = ((TextView) mine.findViewById(R.id.tv_membership)).getText().toString();
        String level = StubServer.find("memberships", "no", user.getString("membershipNo")).getString("name");
        assertTrue(membership, membership.equals("会籍: " + user.getString("membershipNo"))
                || membership.startsWith("会籍: " + level));
    }

    @Test
    public void aSessionThatTheServerRefusesEndsAndTheAppAsksForTheLoginAgain() throws Exception {
        JSONObject member = (JSONObject) StubServer.find("users", "id", 1).clone();
        member.putAll(JSON.parseObject("{\"id\":4,\"phone\":\"13900000004\",\"password\":\"654321\",\"name\":\"李雪\"}"));
        StubServer.list("users").add(member);
        TestLogin.openClickGuard();
        logIn("13900000004", "654321");
        Intent next = TestLogin.waitForNextActivity(login);
        // The user logs in on another phone: the token of this one no longer stands for the user.
        member.put("token", "T-another-phone");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        Intent clear = TestLogin.waitForNextActivity(home);
        assertEquals(ClearActivity.class.getName(), clear.getComponent().getClassName());
        ClearActivity cleared = Robolectric.buildActivity(ClearActivity.class, clear).setup().get();
        assertFalse(PreferenceUtils.isLoggedIn());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                shadowOf(cleared).getNextStartedActivity()).setup().get();
        idle(LoadingActivity.SPLASH_MILLIS);
        assertEquals(BeforLoginActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    private void logIn(String card, String password) {
        ((EditText) login.findViewById(R.id.cardcode).findViewById(R.id.et_content)).setText(card);
        ((EditText) login.findViewById(R.id.psw).findViewById(R.id.et_content)).setText(password);
        // Past the click guard's interval since any tap of an earlier test (the clock starts over).
        idle(10000);
        // The binder's click handler (its debouncer is shared by all tests of the run).
        login.getSecurityCode(login.findViewById(R.id.login));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
