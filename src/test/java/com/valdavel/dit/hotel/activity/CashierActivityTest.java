package com.valdavel.dit.hotel.activity;

import static org.junit.Assert.assertEquals;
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

/** The hotel cashier takes the coins used off the price and pays the rest from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {
    @Test
    public void theHotelIsPaidAndItsCoinsAreAnnounced() throws Exception {
        ServicesTesting.logIn();
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("orderId", "P2024030002")).setup().get();
        ServicesTesting.settle();
        assertEquals("1200.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());

        ServicesTesting.payWithWallet(cashier, "123456");

        assertEquals("paid", ServicesTesting.orderStatus("P2024030002"));
        assertEquals(80.5, StubServer.find("accounts", "userId", 1).getDoubleValue("balance"), 0.001);
        Intent status = shadowOf(cashier).getNextStartedActivity();
        assertEquals(HotelPayStatusAc.class.getName(), status.getComponent().getClassName());
        assertEquals(50.0, status.getDoubleExtra("goldReturn", 0), 0.001);
    }
}
