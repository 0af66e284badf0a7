package com.valdavel.dit.buy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J8: the shop cashier's pay button charges the order and hands the charge to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCashierActivityTest {
    @Test
    public void alipayGoesThroughThePayScreenAndItsCancelIsShown() throws Exception {
        ServicesTesting.logIn();
        ActivityController<GoodsCashierActivity> screen = Robolectric.buildActivity(GoodsCashierActivity.class,
                new Intent().putExtra("orderId", "P2024030001")).setup();
        GoodsCashierActivity cashier = screen.get();
        ServicesTesting.settle();
        ((RadioGroup) cashier.findViewById(R.id.rg)).check(R.id.rb_zfb);
        cashier.findViewById(R.id.hotle_tv_detail_info).performClick();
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
        // left, as a user leaves it: its pay events end with it, so they reach no later test's payment
        screen.destroy();
    }
}
