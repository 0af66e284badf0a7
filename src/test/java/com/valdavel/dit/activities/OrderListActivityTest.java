package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.OrderDetail;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void aCollectedCashbackReloadsTheListWithoutRepeatingRows() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        for (int i = 10; i < 22; i++) {
            StubServer.list("hostOrders").add(JSON.parseObject("{id:'60" + i + "',userId:1,num:'DT2024020100" + i
                    + "',type:'goods',typeName:'精品购物',status:'0',price:10.0,payType:'',cashback:false,cashbackPrice:0,"
                    + "cashbackStatus:0,phone:'13800000001',created:'2024-02-01 10:" + i + ":00',goodsName:'礼盒',ext1:'{}'}"));
        }
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitForServer();
        ListView rows = (ListView) list.findViewById(R.id.order_list);
        FinanceTestSupport.dragTill(list, 400, 150, 1500, () -> rows.getAdapter().getCount() >= 16);
        assertEquals(16, rows.getAdapter().getCount());

        // the hotel order's cash-back, collected on its detail, has the list reloaded
        Intent detailIntent = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof OrderDetail && "5002".equals(((OrderDetail) item).getId())) {
                rows.getAdapter().getView(i, null, rows).performClick();
                detailIntent = shadowOf(list).getNextStartedActivity();
            }
        }
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        waitForServer();
        detail.findViewById(R.id.btn_pay).performClick();
        waitForServer();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertTrue(ids.add(((OrderDetail) rows.getAdapter().getItem(i)).getId()));
        }
        FinanceTestSupport.dragTill(list, 400, 150, 1500, () -> rows.getAdapter().getCount() >= 16);
        assertEquals(16, rows.getAdapter().getCount());
    }

    @Test
    public void leavingTheListWhileItLoadsClosesQuietly() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        String server = System.getProperty("dit.server");
        // a stalled network: the server takes the requests and never answers
        try (ServerSocket stalled = new ServerSocket(0)) {
            List<Socket> taken = new CopyOnWriteArrayList<>();
            Thread taker = new Thread(() -> {
                try {
                    while (true) {
                        taken.add(stalled.accept());
                    }
                } catch (IOException e) {
                    // closed at the end
                }
            });
            taker.setDaemon(true);
            taker.start();
            System.setProperty("dit.server", "http://127.0.0.1:" + stalled.getLocalPort());
            // the user opens the orders and goes back before they come, time and again
            for (int i = 0; i < 20 && thrown.isEmpty(); i++) {
                ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class).setup();
                while (taken.size() == i) {
                    Thread.sleep(10);
                }
                list.get().findViewById(R.id.ll_back).performClick();
                list.pause().stop().destroy();
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setProperty("dit.server", server);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), thrown);
    }
}
