package com.valdavel.dit.buy.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The generic cashier sends its charge (Alipay's to the pay screen) and pays the order from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class UniversalCashierActivityTest {
    @Test
    public void theOrderIsPaidFromTheWallet() throws Exception {
        ServicesTesting.logIn();
        UniversalCashierActivity cashier = Robolectric.buildActivity(UniversalCashierActivity.class,
                new Intent().putExtra("orderId", "G2024030001")).setup().get();
        ServicesTesting.settle();
        assertEquals("管家服务", ((TextView) cashier.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("200", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());

        // Alipay gets its SDK's charge on the pay screen
        ServicesTesting.pay(cashier, R.id.rb_zfb);
        ServicesTesting.settle();
        Intent pay = shadowOf(cashier).getNextStartedActivityForResult().intent;
        assertTrue(JSON.parseObject(pay.getStringExtra(PayActivity.EXTRA_PAY_PARAMETERS)).getString("orderInfo")
                .contains("total_amount=200.00"));

        ServicesTesting.payWithWallet(cashier, "123456");

        assertEquals("1", StubServer.find("hostOrders", "id", "G2024030001").getString("status"));
        assertTrue(cashier.isFinishing());
    }
}
