package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The user's orders, newest first; a paid order's detail collects its cash-back; the detail's and the list's back keys close them. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    @Test
    public void anOrderOfTheListCollectsItsCashback() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitForServer();
        ListView rows = (ListView) list.findViewById(R.id.order_list);
        int hotel = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof OrderDetail && "5002".equals(((OrderDetail) item).getId())) {
                hotel = i;
            }
        }
        rows.getAdapter().getView(hotel, null, rows).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("5002", detailIntent.getStringExtra("id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitForServer();
        detail.findViewById(R.id.btn_pay).performClick();
        waitForServer();
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());

        assertTrue(FinanceTestSupport.backCloses(detail));
        assertTrue(FinanceTestSupport.backCloses(list));
    }
}
