package com.brirera.acsqzc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.widget.ActivityIndicatorView;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.seeding.core.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SeedingTest {
    @Before
    public void setUp() throws Exception {
        SeedingTestSupport.startServer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myPageShowsPointsAndOpensTheGoodsOrders() throws Exception {
        SeedingTestSupport.login("13900000001");
        SeedingMyActivity my = Robolectric.buildActivity(SeedingMyActivity.class).setup().get();
        SeedingTestSupport.await(() -> "100".contentEquals(my.goldSizeView.getText()));
        assertEquals("13900000001", my.loginText.getText().toString());
        // without the permissions the key says 权限, whole on the screen, and touched opens their page
        View permission = my.findViewById(R.id.iv_to_setting);
        assertTrue(FinanceTestSupport.touchedByWord(permission, "权限"));
        assertEquals(AccessibiltyPermissionActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        my.findViewById(R.id.tv_goods_order).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(SeedingOrderActivity.class.getName(), next.getComponent().getClassName());
        SeedingOrderActivity orders = Robolectric.buildActivity(SeedingOrderActivity.class, next).setup().get();
        // the user's own orders: three of goods, two of takeaway
        SeedingTestSupport.await(() -> orders.adapter.getAllData().size() == 3);
        SeedingTestSupport.await(() -> orders.tvGoodsOrder.getText().toString().equals("商品订单(3)"));
        assertEquals(View.VISIBLE, orders.recyclerView.getVisibility());

        orders.findViewById(R.id.tv_wm_order).performClick();
        SeedingTestSupport.await(() -> "2".equals(orders.orderType) && orders.adapter.getAllData().size() == 2
                && !SeedingOrderActivity.getNeedRefresh(orders));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ordersWithoutLoginShowTheEmptyNotice() throws Exception {
        SeedingOrderActivity orders = Robolectric.buildActivity(SeedingOrderActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        SeedingTestSupport.await(() -> orders.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.recyclerView.getVisibility());
        // the back key says 返回, whole on the screen, and touched leaves the orders
        View back = orders.findViewById(R.id.iv_back);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void searchListsOnePlatformSortedByCouponAndPriceTogglesOrder() throws Exception {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class,
                new Intent().putExtra("search_info", "号")).setup().get();
        SeedingTestSupport.await(() -> search.adapter.getAllData().size() == 9 && search.headPriceTab != null);
        for (SeedingModel.ProductsBean bean : search.adapter.getAllData()) {
            assertEquals("com.taobao.taobao", bean.getApp());
        }

        search.headPriceTab.performClick();
        assertEquals("4", search.orderType);
        SeedingTestSupport.await(() -> search.adapter.getAllData().size() == 9);
        assertTrue(price(search, 0) <= price(search, 8));
        search.headPriceTab.performClick();
        assertEquals("3", search.orderType);
        SeedingTestSupport.await(() -> search.adapter.getAllData().size() == 9 && price(search, 0) >= price(search, 8));
    }

    private static double price(SearchGoodsActivity search, int index) {
        return Double.parseDouble(search.adapter.getAllData().get(index).getPrice().substring(1));
    }

    @Test
    public void searchOnAnotherPlatformLeavesTheFirstTabPlain() throws Exception {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class,
                new Intent().putExtra("search_info", "号")).setup().get();
        SeedingTestSupport.await(() -> search.adapter.getAllData().size() == 9);
        search.jdTab.performClick();
        assertEquals(search.pddTab.getCurrentTextColor(), search.tbTab.getCurrentTextColor());
        assertTrue(search.jdTab.getCurrentTextColor() != search.tbTab.getCurrentTextColor());
    }

    @Test
    public void searchWithNoResultShowsTheNotice() throws Exception {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class,
                new Intent().putExtra("search_info", "不存在的商品")).setup().get();
        SeedingTestSupport.await(() -> search.noItemText.getVisibility() == View.VISIBLE);
        assertTrue(search.adapter.getAllData().isEmpty());
        assertFalse(SearchGoodsActivity.isLoadMore(search));
    }

    @Test
    public void pointsHistoryAndWinRecordsOfTheUser() throws Exception {
        SeedingTestSupport.login("13900000002");
        IntegralListActivity points = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
        SeedingTestSupport.await(() -> !IntegralListActivity.getHasMore(points));
        assertEquals("新用户注册", points.pointsAdapter.getAllData().get(0).getTitle());

        SeedingWinRecordActivity wins = Robolectric.buildActivity(SeedingWinRecordActivity.class).setup().get();
        SeedingTestSupport.await(() -> wins.adapter.getAllData().size() == 2);
        assertEquals(View.VISIBLE, wins.recyclerView.getVisibility());
        assertEquals("8元红包", wins.adapter.getAllData().get(0).getPrize());
    }

    @Test
    public void winRecordsRefreshedShowTheListWithoutTheLoadingDialog() throws Exception {
        SeedingTestSupport.login("13900000002");
        SeedingWinRecordActivity wins = Robolectric.buildActivity(SeedingWinRecordActivity.class).setup().get();
        SeedingTestSupport.await(() -> wins.adapter.getAllData().size() == 2);
        wins.onRefresh();
        SeedingTestSupport.await(() -> wins.adapter.getAllData().size() == 2);
        assertFalse(wins.progressDialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLoadingSpinnerDrawsInTheColourSetOnIt() throws Exception {
        SeedingWinRecordActivity wins = Robolectric.buildActivity(SeedingWinRecordActivity.class).setup().get();
        wins.progressDialog.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActivityIndicatorView spinner = wins.progressDialog.findViewById(R.id.loading_indicator);
        spinner.setColor(Color.RED);
        spinner.setStartAngle(0);
        Bitmap drawn = Bitmap.createBitmap(spinner.getWidth(), spinner.getHeight(), Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(drawn));
        // the leading spoke points right from the centre, at three quarters of the half width
        assertEquals(Color.RED, drawn.getPixel(spinner.getWidth() * 7 / 8, spinner.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingToggleIsStoredAndSentAndReadBack() throws Exception {
        SeedingTestSupport.login("13900000003");
        SeedingSettingActivity settings = Robolectric.buildActivity(SeedingSettingActivity.class).setup().get();
        SeedingTestSupport.await(() -> !SettingsStore.getInstance().getBoolean("setting_taobao")
                && SettingsStore.getInstance().getBoolean("setting_voice"));
        settings.taobaoSwitch.performClick();
        assertTrue(SettingsStore.getInstance().getBoolean("setting_taobao"));
        // the back key says 返回, whole on the screen, and touched leaves the settings
        View back = settings.findViewById(R.id.iv_back);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(settings.isFinishing());

        SettingsStore.getInstance().putBoolean("setting_taobao", false);
        long end = System.currentTimeMillis() + 5000;
        SeedingSettingActivity again;
        do {
            again = Robolectric.buildActivity(SeedingSettingActivity.class).setup().get();
            SeedingTestSupport.await(() -> true);
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } while (!SettingsStore.getInstance().getBoolean("setting_taobao") && System.currentTimeMillis() < end);
        assertTrue("the server kept the switched-off setting", SettingsStore.getInstance().getBoolean("setting_taobao"));
    }

    @Test
    public void webPageGetsSessionInItsUrlAndTheBridgeClosesIt() throws Exception {
        SeedingTestSupport.login("13900000004");
        AczkWebViewActivity web = Robolectric.buildActivity(AczkWebViewActivity.class,
                new Intent().putExtra("url", "http://www.shop.example/weixin/tb/pd/lp").putExtra("title", "积分兑换")).setup().get();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals("http://www.shop.example/weixin/tb/pd/lp/" + SettingsStore.getInstance().getString("sessionid")
                + "/dit_seeding/0", url);
        assertEquals("积分兑换", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(web.webView.callHandler("close", null));
        SeedingTestSupport.await(web::isFinishing);
    }

    @Test
    public void permissionGuideOpensTheSystemSettingsAndATapClosesTheAnimatedGuide() {
        AccessibiltyPermissionActivity intro = Robolectric.buildActivity(AccessibiltyPermissionActivity.class).setup().get();
        intro.findViewById(R.id.tv_open).performClick();
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(intro).getNextStartedActivity().getAction());

        SeedingAutoOpenActivity guide = Robolectric.buildActivity(SeedingAutoOpenActivity.class).setup().get();
        assertEquals(View.VISIBLE, guide.flowLayout.getVisibility());
        guide.findViewById(R.id.container).performClick();
        assertTrue(guide.isFinishing());
    }
}
