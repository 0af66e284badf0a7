package com.valdavel.dit.air.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The flight cashier shows the flight and pays it from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class AirCashierActivityTest {
    @Test
    public void theFlightIsPaidFromTheWallet() throws Exception {
        ServicesTesting.logIn();
        AirCashierActivity cashier = Robolectric.buildActivity(AirCashierActivity.class, new Intent()
                .putExtra(AirCashierActivity.EXTRA_AIR_ORDER_ID, "A2024030001")
                .putExtra(AirCashierActivity.EXTRA_AIR_ORDER_PAY_ID, "9001")).setup().get();
        ServicesTesting.settle();
        assertEquals("1250.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("2024年05月01日  周三  08:00起飞", ((TextView) cashier.findViewById(R.id.tv_time_info)).getText().toString());

        ServicesTesting.payWithWallet(cashier, "123456");

        assertEquals("paid", ServicesTesting.orderStatus("A2024030001"));
        assertEquals(30.5, StubServer.find("accounts", "userId", 1).getDoubleValue("balance"), 0.001);
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cashier.isFinishing());
    }
}
