package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J1: the card login against the stand-in server. */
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
