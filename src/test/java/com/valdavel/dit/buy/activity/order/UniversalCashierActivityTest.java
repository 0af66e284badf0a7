package com.valdavel.dit.buy.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J10: the generic cashier sends its charge and pays the order from the wallet. */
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

        ServicesTesting.payWithWallet(cashier);

        assertEquals("1", StubServer.find("hostOrders", "id", "G2024030001").getString("status"));
        assertTrue(cashier.isFinishing());
    }
}
