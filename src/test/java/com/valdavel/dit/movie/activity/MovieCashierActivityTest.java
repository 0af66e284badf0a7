package com.valdavel.dit.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.buy.activity.AllOrderListAc;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The movie cashier shows the show and the time left to pay, pays the tickets from the wallet
 * and lists them with the movie orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCashierActivityTest {
    @Test
    public void theTicketsArePaidFromTheWallet() throws Exception {
        ServicesTesting.logIn();
        MovieCashierActivity cashier = Robolectric.buildActivity(MovieCashierActivity.class, new Intent()
                .putExtra(MovieCashierActivity.EXTRA_MOVIE_ORDER_ID, "M2024030001")
                .putExtra(MovieCashierActivity.EXTRA_MOVIE_ORDER_NO, "M2024030001")).setup().get();
        ServicesTesting.settle();
        assertEquals("星际远航", ((TextView) cashier.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("2024-05-01 19:30 (IMAX 3号厅)", ((TextView) cashier.findViewById(R.id.tv_time_info)).getText().toString());
        assertTrue(ServicesTesting.texts(cashier.getWindow().getDecorView()).contains("星际远航"));
        // the ticket to pay counts its pay window down
        assertFalse(ServicesTesting.texts(cashier.getWindow().getDecorView()).contains("订单已超时"));
        View countDown = cashier.findViewById(R.id.lay_countDown);
        String left = ServicesTesting.texts(countDown).toString();
        assertTrue(left, left.matches("\\[剩余支付时间 14:5\\d]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ServicesTesting.texts(countDown).toString().matches("\\[剩余支付时间 14:4\\d]"));

        // refused once its pay window has closed, paid within it
        JSONObject ticket = StubServer.find("hostOrders", "id", "M2024030001");
        long deadline = ticket.getLongValue("deadline");
        ticket.put("deadline", 0L);
        ServicesTesting.payWithWallet(cashier, "123456");
        assertEquals("0", ticket.getString("status"));
        ticket.put("deadline", deadline);
        ServicesTesting.payWithWallet(cashier, "123456");

        assertEquals("1", StubServer.find("hostOrders", "id", "M2024030001").getString("status"));
        assertTrue(cashier.isFinishing());
        // the cashier opens the movie tickets' orders, where the paid one is listed
        AllOrderListAc orders = Robolectric.buildActivity(AllOrderListAc.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        ServicesTesting.settle();
        View row = ((RecyclerView) orders.findViewById(R.id.rv_orders)).getChildAt(1);
        assertEquals("星际远航 2张", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }
}
