package com.evtanix.android.bank.push.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.FundTesting;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.fund.file.IfundSPConfig;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DemoMessageReceiverTest {

    /** The tab shell registers for push at its start; the id is kept and joins the page events. */
    @Test
    public void startRegistersForPush() throws Exception {
        FundTesting.fresh(false);
        Robolectric.buildActivity(IFundTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        String regId = IfundSPConfig.getString("sp_hexin_new", "sp_key_push_regid");
        assertFalse(regId == null || regId.isEmpty());
        assertEquals(regId, BankFinancingApplication.logMap.get("push_regid"));
    }

    /** A tapped notification opens the tab shell, which runs the notification's action. */
    @Test
    public void tappedNotificationRunsItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extra = new Bundle();
        extra.putString("action", "action=fund,code=000002");
        app.sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra("mipush_type", "clicked").putExtra("extra", extra));
        shadowOf(Looper.getMainLooper()).idle();

        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), tab.getComponent().getClassName());
        IFundTabActivity shell = Robolectric.buildActivity(IFundTabActivity.class, tab).setup().get();
        Intent fund = shadowOf(shell).getNextStartedActivity();
        assertEquals(PersonalFundActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("000002", fund.getStringExtra("code"));
    }
}
