package com.valdavel.dit.buy.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.buy.event.PaySuccessEvent;
import com.valdavel.dit.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/** The friends-circle cashier sends its charge and pays the order from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CircleCashierActivityTest {
    @Test
    public void theCircleOrderIsPaidFromTheWallet() throws Exception {
        ServicesTesting.logIn();
        List<PaySuccessEvent> events = new ArrayList<>();
        Subscription s = RxBus.toObservable(PaySuccessEvent.class).subscribe(events::add);
        CircleCashierActivity cashier = Robolectric.buildActivity(CircleCashierActivity.class,
                new Intent().putExtra("orderId", "C2024030001")).setup().get();
        ServicesTesting.settle();
        assertEquals("99.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());

        ServicesTesting.payWithWallet(cashier, "123456");
        s.unsubscribe();

        assertEquals("paid", ServicesTesting.orderStatus("C2024030001"));
        assertEquals(7, events.get(0).getType());
        assertTrue(cashier.isFinishing());
    }
}
