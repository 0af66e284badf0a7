package com.brirera.acsqzc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brirera.acsqzc.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.seeding.core.util.SettingsStore;
import stubserver.OtherModulesEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SeedingLoginActivityTest {
    @Before
    public void setUp() throws Exception {
        SeedingTestSupport.startServer();
    }

    @Test
    public void smsCodeLoginKeepsTheSession() throws Exception {
        String mobile = "13800000001";
        SeedingLoginActivity activity = Robolectric.buildActivity(SeedingLoginActivity.class).setup().get();
        activity.phoneEdit.setText(mobile);
        activity.findViewById(R.id.tv_code).performClick();
        SeedingTestSupport.await(() -> OtherModulesEndpoints.sentCode(mobile) != null);
        assertFalse(activity.codeButton.isEnabled());

        activity.codeEdit.setText(OtherModulesEndpoints.sentCode(mobile));
        activity.findViewById(R.id.tv_logo).performClick();
        SeedingTestSupport.await(activity::isFinishing);

        assertEquals(mobile, SettingsStore.getInstance().getString("user_mobile"));
        assertFalse(SettingsStore.getInstance().getString("sessionid").isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wrongCodeKeepsTheScreen() throws Exception {
        String mobile = "13800000002";
        SeedingLoginActivity activity = Robolectric.buildActivity(SeedingLoginActivity.class).setup().get();
        activity.phoneEdit.setText(mobile);
        activity.findViewById(R.id.tv_code).performClick();
        // the code is typed once the screen says it was sent, so that reply's toast comes first
        SeedingTestSupport.await(() -> "验证码已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String wrong = OtherModulesEndpoints.sentCode(mobile).equals("0000") ? "1111" : "0000";
        activity.codeEdit.setText(wrong);
        activity.findViewById(R.id.tv_logo).performClick();
        SeedingTestSupport.await(() -> !activity.progressDialog.isShowing());
        Thread.sleep(200);
        SeedingTestSupport.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(SettingsStore.getInstance().getString("sessionid").isEmpty());

        // the back key says 返回, whole on the screen, and touched leaves the screen
        View back = activity.findViewById(R.id.iv_back);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(activity.isFinishing());
    }
}
