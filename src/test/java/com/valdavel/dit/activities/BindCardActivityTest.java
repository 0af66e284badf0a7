package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A card whose profile lacks name, identity card and phone completes it after the login. */
@RunWith(RobolectricTestRunner.class)
public class BindCardActivityTest {
    private static final String CARD = "6200000000000003";

    @Test
    public void theLoginOpensTheBindPageWhoseFieldsLogTheUserIn() throws Exception {
        StubServer.start();
        StubServer.reset();
        // A device that the card has used (no code asked).
        PreferenceUtils.put("device_id", "Default");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("comefrom", true)).setup().get();
        ((EditText) login.findViewById(R.id.cardcode).findViewById(R.id.et_content)).setText(CARD);
        ((EditText) login.findViewById(R.id.psw).findViewById(R.id.et_content)).setText("123456");
        TestLogin.openClickGuard();
        idle(10000);
        login.getSecurityCode(login.findViewById(R.id.login));
        Intent bind = TestLogin.waitForNextActivity(login);
        assertEquals(BindCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(CARD, bind.getStringExtra("cardNum"));
        assertFalse(PreferenceUtils.isLoggedIn());

        BindCardActivity page = Robolectric.buildActivity(BindCardActivity.class, bind).setup().get();
        // Another card's phone: the server's message shows, the page stays.
        submit(page, "李华", "110101199202023456", "13800000001");
        TestLogin.waitForServer();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(PreferenceUtils.isLoggedIn());
        TextView message = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("该手机号已绑定其他卡", message.getText().toString());

        submit(page, "李华", "110101199202023456", "13800000003");
        Intent home = TestLogin.waitForNextActivity(page);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(PreferenceUtils.isLoggedIn());
        assertEquals("李华", PreferenceUtils.getString("username"));
        assertEquals("110101199202023456", PreferenceUtils.getString("user_idcard"));
        assertEquals("13800000003", PreferenceUtils.getString("user_phone"));
        assertTrue(PreferenceUtils.getString("userinfo_json").contains("13800000003"));
        // The server keeps them: the next login has a complete profile.
        assertEquals("李华", TestLogin.logIn(CARD, "123456").getString("name"));
    }

    @Test
    public void theStartHelperOpensThePageForTheGivenCard() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.logIn(CARD, "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BindCardActivity.start(from, CARD);
        BindCardActivity page = Robolectric.buildActivity(BindCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        submit(page, "李华", "110101199202023456", "13800000003");
        assertEquals(HomeActivity.class.getName(), TestLogin.waitForNextActivity(page).getComponent().getClassName());
    }

    private static void submit(BindCardActivity page, String name, String idCard, String phone) {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_idcard)).setText(idCard);
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.bt_submit).performClick();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
