package com.valdavel.dit.card.activtiy;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The card cashier shows the order, charges it by Alipay through the pay screen and opens its result. */
@RunWith(RobolectricTestRunner.class)
public class CardCashierActivityTest {
    @Test
    public void theOrderIsShownPaidAndItsResultOpened() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CardCashierActivity.start(caller, "P2024030001");
        Intent start = shadowOf(caller).getNextStartedActivity();
        ActivityController<CardCashierActivity> screen = Robolectric.buildActivity(CardCashierActivity.class, start).setup();
        CardCashierActivity cashier = screen.get();
        waitForServer();
        assertEquals("手冲咖啡礼盒", ((TextView) cashier.findViewById(R.id.tv_name)).getText().toString());

        ServicesTesting.pay(cashier, R.id.rb_zfb);
        waitForServer();
        Intent payIntent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        assertEquals("alipay", payIntent.getStringExtra(PayActivity.EXTRA_PAY_CHANNEL));
        PayTask.setNextResult("9000");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        waitForServer();
        shadowOf(cashier).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertEquals(CardPayResultAc.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        // left, as a user leaves it: its pay events end with it, so they reach no later test's payment
        screen.destroy();
    }
}
