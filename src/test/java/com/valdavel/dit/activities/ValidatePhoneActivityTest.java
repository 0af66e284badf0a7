package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.widegts.pay.PasswordView;
import com.valdavel.dit.widegts.pay.PopEnterPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A user without a pay password checks the phone, sets six digits, and the wallet then asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ValidatePhoneActivityTest {
    @Test
    public void theCodeFromThePhoneLetsThePayPasswordBeSet() throws Exception {
        StubServer.start();
        StubServer.reset();
        JSONObject user = logIn("0000000000000002", "abc123");
        PreferenceUtils.put("CARDNUM", user.getString("cardNum"));
        PreferenceUtils.put("user_phone", user.getString("phone"));
        PreferenceUtils.put("user_psw", user.getBooleanValue("hasPayPWD"));
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        new PopEnterPassword(host).getContentView().findViewById(R.id.btn_set).performClick();
        ValidatePhoneActivity page = Robolectric.buildActivity(ValidatePhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.bt_send_code).performClick();
        waitForServer();
        JSONArray codes = StubServer.list("smsCodes");
        String code = codes.getJSONObject(codes.size() - 1).getString("code");
        PasswordView digits = (PasswordView) page.findViewById(R.id.pswView);

        ((EditText) page.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.bt_submit).performClick();
        waitForServer();
        assertEquals(View.GONE, digits.getVisibility());

        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.bt_submit).performClick();
        waitForServer();
        digits.getInput().setText("246810");
        waitForServer();

        assertTrue(PreferenceUtils.get("user_psw", false));
        assertTrue(page.isFinishing());
        assertEquals(View.VISIBLE, new PopEnterPassword(host).getContentView().findViewById(R.id.rely_pay).getVisibility());
        assertTrue(logIn("0000000000000002", "abc123").getBooleanValue("hasPayPWD"));
        assertEquals("246810", StubServer.find("payPasswords", "userId", 2).getString("password"));
    }
}
