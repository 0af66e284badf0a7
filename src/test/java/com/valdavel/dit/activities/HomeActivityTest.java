package com.valdavel.dit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.index.activity.PrivilegeActivity;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.train.ui.QueryEntryActivity;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.v2.ui.AllMessageListActivity;
import com.valdavel.dit.v2.ui.PrivilegeListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The home, mine and shop tabs: the home tab (its banners' and privileges' taps) and the mine tab of a logged-in user, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        StubServer.reset();
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", "13800000001").add("password", Md5Util.md5("123456"))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.put("userinfo_json", user.toJSONString());
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        PreferenceUtils.put("CARDNUM", user.getString("cardNum"));
        PreferenceUtils.setLoggedIn(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsTheUserPrivilegesAndModules() throws Exception {
        List<String> texts = settleAndRead();
        assertTrue(texts.toString(), texts.contains("Mr.张明"));
        assertTrue(texts.toString(), texts.contains("全球机场贵宾厅"));
        TextView last = (TextView) find(home.getWindow().getDecorView(), "免费畅享");
        assertTrue(FinanceTestSupport.wholeOnScreen(last));
        assertTrue(FinanceTestSupport.linesWhole(last));
        assertTrue(texts.toString(), texts.contains("特权好礼"));
        // the message key says 消息, whole on the screen, and touched opens the message centre
        View key = home.findViewById(R.id.iv_msg_down);
        // the list is first drawn back to its top, where the title bar is not over the header
        FinanceTestSupport.drag(home, 100, 400);
        FinanceTestSupport.pause();
        TestLogin.openClickGuard();
        assertTrue(FinanceTestSupport.touchedByWord(key, "消息"));
        assertEquals(MsgCenterAc.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void withoutTheServerTheHomeShowsTheModulesOfItsLastReply() throws Exception {
        settleAndRead();
        String server = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            home.finish();
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            List<String> texts = settleAndRead();
            assertTrue(texts.toString(), texts.contains("特权好礼"));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server);
        }
    }

    @Test
    public void mineTabShowsTheAccountTotals() throws Exception {
        // A user without a credit line.
        StubServer.list("creditQuotas").removeIf(quota -> ((JSONObject) quota).getIntValue("userId") == 1);
        home.showTab(2);
        settleAndRead();
        assertEquals("300.0", ((TextView) home.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_collection)).getText().toString());
        assertEquals("专属卡号: 6200 000000000001", ((TextView) home.findViewById(R.id.tv_cardNum)).getText().toString());
        Intent assets = openedBy("我的资产");
        assertEquals(MineAssetsAc.class.getName(), assets.getComponent().getClassName());
        assertEquals(300.0, assets.getDoubleExtra("gold", -1), 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void theGoodsTitleOfTheHomeOpensTheShopTab() throws Exception {
        settleAndRead();
        TestLogin.openClickGuard();
        View title = find(home.getWindow().getDecorView(), "推荐好物");
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        settleAndRead();
        assertEquals(4, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.goods_home_tv_search).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void theModuleTitlesOpenTheModulesWholeLists() throws Exception {
        settleAndRead();
        assertEquals(StubServer.list("privileges").size(), itemsOfThePageOpenedBy("特权好礼", PrivilegeListActivity.class));
        assertEquals(1, itemsOfThePageOpenedBy("最新动态", AllMessageListActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void aProductBannerAndTheTrainPrivilegeOpenTheProductAndTheTrain() throws Exception {
        StubServer.list("banners").add(0, JSON.parseObject("{\"id\":91,\"type\":12,\"sort\":0,\"title\":\"保温壶\","
                + "\"img\":\"\",\"link\":\"\",\"clickType\":2,\"pid\":305}"));
        StubServer.list("privileges").add(JSON.parseObject("{\"id\":92,\"sort\":-2,\"start\":true,\"minVersion\":\"1.0.0\","
                + "\"clickType\":7,\"title\":\"高铁\",\"link\":\"\",\"model_title\":\"高铁出行\"}"));
        StubServer.list("privileges").add(JSON.parseObject("{\"id\":93,\"sort\":-1,\"start\":true,\"minVersion\":\"1.0.0\","
                + "\"clickType\":5,\"title\":\"礼宾\",\"link\":\"\",\"model_title\":\"礼宾车接送\"}"));
        home.finish();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settleAndRead();

        Intent product = openedBy("保温壶");
        assertEquals(GoodsDetail2Activity.class.getName(), product.getComponent().getClassName());
        assertEquals("305", product.getStringExtra("id"));
        Intent train = openedBy("高铁出行");
        assertEquals(QueryEntryActivity.class.getName(), train.getComponent().getClassName());
        Robolectric.buildActivity(QueryEntryActivity.class, train).setup();
        assertEquals(StubServer.list("privileges").size(), itemsOfThePageOpenedBy("礼宾车接送", PrivilegeActivity.class));
    }

    /** The screen that a tap on the text (its row, page or title) opens. */
    private Intent openedBy(String text) throws Exception {
        TestLogin.openClickGuard();
        View title = find(home.getWindow().getDecorView(), text);
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private int itemsOfThePageOpenedBy(String text, Class<? extends Activity> page) throws Exception {
        Intent next = openedBy(text);
        assertEquals(page.getName(), next.getComponent().getClassName());
        Activity all = Robolectric.buildActivity(page, next).setup().get();
        TestLogin.waitForServer();
        return ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> settleAndRead() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        List<String> texts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
