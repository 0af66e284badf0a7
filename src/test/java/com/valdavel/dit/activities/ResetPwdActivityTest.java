package com.valdavel.dit.activities;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.openClickGuard;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.says;
import static com.valdavel.dit.finance.FinanceTestSupport.backCloses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Reset a forgotten password with the code sent to the card's phone, then log in with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetPwdActivityTest {
    @Test
    public void theCodeFromThePhoneLetsANewPasswordBeSet() throws Exception {
        StubServer.start();
        StubServer.reset();
        openClickGuard();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_id)).setText("6200000000000001");
        reset.findViewById(R.id.bt_submit).performClick();
        waitForServer();
        Intent validate = shadowOf(reset).getNextStartedActivity();
        assertEquals(ResetPwdValidateActivity.class.getName(), validate.getComponent().getClassName());
        assertEquals("13800000001", validate.getStringExtra("phone"));
        assertTrue(backCloses(reset));

        ResetPwdValidateActivity check = Robolectric.buildActivity(ResetPwdValidateActivity.class, validate).setup().get();
        JSONArray codes = StubServer.list("smsCodes");
        ((EditText) check.findViewById(R.id.et_code)).setText(codes.getJSONObject(codes.size() - 1).getString("code"));
        check.findViewById(R.id.bt_submit).performClick();
        waitForServer();
        Intent setNew = shadowOf(check).getNextStartedActivity();
        assertEquals("6200000000000001", setNew.getStringExtra("cardNum"));

        ResetPwdSetNewActivity newPassword = Robolectric.buildActivity(ResetPwdSetNewActivity.class, setNew).setup().get();
        EditText typed = (EditText) newPassword.findViewById(R.id.et_id);
        typed.setText("654321");
        // The password starts shown and the eye key says what a touch does: hide it, then show it.
        View eye = newPassword.findViewById(R.id.iv_eye);
        assertEquals("654321", typed.getLayout().getText().toString());
        assertTrue(FinanceTestSupport.touchedByWord(eye, "隐藏"));
        assertTrue(says(eye, "显示") && typed.getTransformationMethod() instanceof PasswordTransformationMethod);
        touch(eye);
        assertTrue(says(eye, "隐藏") && "654321".equals(typed.getLayout().getText().toString()));
        newPassword.findViewById(R.id.bt_submit).performClick();
        waitForServer();
        assertNotNull(logIn("6200000000000001", "654321"));
    }
}
