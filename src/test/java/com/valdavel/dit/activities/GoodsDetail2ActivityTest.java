package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * A product's page, a sku chosen from its buy picture, the order with its courier created for the default address;
 * the page's share key opens the share board, and the order's and the page's back keys close them. A finger drags
 * a long picture list down to its 顶部 key, which brings the first picture back; at the list's end a drag turns the page,
 * as a tap on the end row of a product without pictures does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetail2ActivityTest {
    @Test
    public void aSkuIsChosenAndOrdered() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetail2Activity.start(home, "301");
        GoodsDetail2Activity goods = Robolectric.buildActivity(GoodsDetail2Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForServer();
        ListView pictures = (ListView) goods.findViewById(R.id.picList);
        pictures.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent create = shadowOf(goods).getNextStartedActivity();
        assertEquals("301-2", create.getStringExtra("value"));

        OrderCreateActivity order = Robolectric.buildActivity(OrderCreateActivity.class, create).setup().get();
        waitForServer();
        assertEquals("手工茶具套装", ((TextView) order.findViewById(R.id.order_tv_goodsName)).getText().toString());
        assertEquals("粉彩 ", ((TextView) order.findViewById(R.id.order_tv_sku)).getText().toString());
        assertEquals("顺丰速运 ¥ 12.00", ((TextView) order.findViewById(R.id.order_tv_post)).getText().toString());
        assertEquals("¥ 341.00", ((TextView) order.findViewById(R.id.order_tv_total)).getText().toString());
        FundTradeTesting.touch(FundTradeTesting.withText(order, "+"));
        assertEquals("¥ 670.00", ((TextView) order.findViewById(R.id.order_tv_total)).getText().toString());
        FundTradeTesting.touch(FundTradeTesting.withText(order, "−"));

        TestLogin.openClickGuard();
        order.findViewById(R.id.order_bt_submit).performClick();
        waitForServer();
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject created = StubServer.find("hostOrders", "id", detail.getStringExtra("id"));
        assertEquals(0, created.getBigDecimal("price").compareTo(new java.math.BigDecimal("341")));

        TestLogin.openClickGuard();
        View share = goods.findViewById(R.id.iv_share);
        assertTrue(FinanceTestSupport.touchedByWord(share, "分享"));
        assertEquals("WEIXIN", ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
        assertTrue(FinanceTestSupport.backCloses(order));
        assertTrue(FinanceTestSupport.backCloses(goods));
    }

    @Test
    public void fingerDragsScrollThePicturesAndThenTurnThePage() throws Exception {
        JSONObject product = logInWithACopyOf301("302");
        JSONArray pictures = new JSONArray();
        for (int i = 0; i < 20; i++) {
            pictures.add(product.getJSONArray("pictures").get(0));
        }
        product.put("pictures", pictures);
        GoodsDetail2Activity goods = open("302");
        ListView list = (ListView) goods.findViewById(R.id.picList);
        View top = goods.findViewById(R.id.iv_top);
        for (int drags = 0; drags < 20 && !top.isShown(); drags++) {
            FinanceTestSupport.drag(goods, 400, 100);
            FinanceTestSupport.pause();
        }
        assertTrue(top.isShown() && FinanceTestSupport.touchedByWord(top, "顶部"));
        assertTrue(FinanceTestSupport.await(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0));

        ViewPager pager = (ViewPager) goods.findViewById(R.id.viewPager);
        boolean atEnd = false;
        for (int drags = 0; drags < 30 && pager.getCurrentItem() == 0; drags++) {
            atEnd = !list.canScrollVertically(1);
            FinanceTestSupport.drag(goods, 400, 100);
            FinanceTestSupport.pause();
        }
        assertTrue(atEnd);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aTapOnTheEndRowOfAProductWithoutPicturesTurnsThePage() throws Exception {
        JSONObject product = logInWithACopyOf301("303");
        product.remove("pictures");
        product.getJSONArray("skus").remove(1);
        GoodsDetail2Activity goods = open("303");
        ListView list = (ListView) goods.findViewById(R.id.picList);
        assertTrue(FinanceTestSupport.await(() -> list.getFooterViewsCount() == 1));
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Logs the first user in and adds a copy of product 301 under the id, for the test to change. */
    private static JSONObject logInWithACopyOf301(String id) throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        JSONObject product = JSON.parseObject(StubServer.find("hostProducts", "id", "301").toJSONString());
        product.put("id", id);
        StubServer.list("hostProducts").add(product);
        return product;
    }

    private static GoodsDetail2Activity open(String id) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetail2Activity.start(home, id);
        GoodsDetail2Activity goods = Robolectric.buildActivity(GoodsDetail2Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForServer();
        return goods;
    }
}
