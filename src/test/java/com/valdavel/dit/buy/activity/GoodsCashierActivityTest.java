package com.valdavel.dit.buy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The shop cashier's pay button hands Alipay's charge to the pay screen, and pays the order
 * from the wallet with the right pay password; its title bar's back key closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsCashierActivityTest {
    @Test
    public void alipayGoesThroughThePayScreenAndTheWalletPays() throws Exception {
        ServicesTesting.logIn();
        ActivityController<GoodsCashierActivity> screen = Robolectric.buildActivity(GoodsCashierActivity.class,
                new Intent().putExtra("orderId", "P2024030001")).setup();
        GoodsCashierActivity cashier = screen.get();
        ServicesTesting.settle();
        ServicesTesting.pay(cashier, R.id.rb_zfb);
        ServicesTesting.settle();

        Intent payIntent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        assertEquals("alipay", payIntent.getStringExtra(PayActivity.EXTRA_PAY_CHANNEL));
        assertEquals("P2024030001", JSON.parseObject(payIntent.getStringExtra(PayActivity.EXTRA_PAY_PARAMETERS)).getString("orderNo"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        ServicesTesting.settle();
        shadowOf(cashier).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("您已取消操作", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", ServicesTesting.orderStatus("P2024030001"));

        // the wallet, after the pay password is refused once
        ServicesTesting.payWithWallet(cashier, "000000");
        assertEquals("unpaid", ServicesTesting.orderStatus("P2024030001"));
        ServicesTesting.payWithWallet(cashier, "123456");
        assertEquals("paid", ServicesTesting.orderStatus("P2024030001"));
        assertEquals(1280.5 - 168, StubServer.find("accounts", "userId", 1).getDoubleValue("balance"), 0.001);
        View back = cashier.findViewById(R.id.common_iv_topbar_back);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(cashier.isFinishing());
        // left, as a user leaves it: its pay events end with it, so they reach no later test's payment
        screen.destroy();
    }

    @Test
    public void thePaidYetPromptIsAskedOnceAfterTheSigningPage() throws Exception {
        ServicesTesting.logIn();
        ActivityController<GoodsCashierActivity> screen = Robolectric.buildActivity(GoodsCashierActivity.class,
                new Intent().putExtra("orderId", "P2024030001")).setup();
        ServicesTesting.settle();
        ServicesTesting.pay(screen.get(), R.id.rb_hk);
        ServicesTesting.settle();
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().restart().start().resume();
        ServicesTesting.settle();
        FundTradeTesting.tapInDialog("否");
        screen.pause().resume();
        ServicesTesting.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.destroy();
    }
}
