package com.valdavel.dit.gold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/**
 * The coin center, the daily sign-in and the coins' changes, a page at a time; by
 * finger, drags to the end of the changes bring their next page, and a pull down at their top
 * reloads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GoldCenterActivityTest {
    private GoldCenterActivity center;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        // The center's waves repeat for ever: frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        center = Robolectric.buildActivity(GoldCenterActivity.class).setup().get();
        ServicesTesting.settle();
    }

    @After
    public void framesAsUsual() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCenterShowsTheCoinsTheirDaysAndNotices() throws Exception {
        assertEquals("300.00", ((TextView) center.findViewById(R.id.tv_total_size)).getText().toString());
        assertEquals(3, ((RecyclerView) center.findViewById(R.id.rv_hot)).getAdapter().getItemCount());
        assertTrue(ServicesTesting.texts(center.getWindow().getDecorView()).containsAll(Arrays.asList(
                "签到", "3天", "x2", "+10.00", "1. 每日签到可领取自由币，连续签到7天得惊喜大礼")));
        // 积分 beside the total opens the score page
        View score = center.findViewById(R.id.iv_search_delete);
        assertTrue(FinanceTestSupport.touchedByWord(score, "积分"));
        // with the frames paused, the click waits behind a layout still to come till the clock moves on
        assertEquals(WebViewActivity.class.getName(), TestLogin.waitForNextActivity(center).getComponent().getClassName());
    }

    @Test
    public void signingInOnTheThirdDayDoublesTheCoins() throws Exception {
        center.findViewById(R.id.tv_submit).performClick();
        ServicesTesting.settle();

        DialogFragment gift = (DialogFragment) center.getSupportFragmentManager().findFragmentByTag("signDialog");
        assertEquals("自由币 + 10.0", ((TextView) gift.getDialog().findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("x2倍", ((TextView) gift.getDialog().findViewById(R.id.tv_multiply)).getText().toString());
        gift.dismiss();
        ServicesTesting.settle();

        assertEquals(310.0, StubServer.find("accounts", "userId", 1).getDoubleValue("coins"), 0.001);
        assertEquals("已连续签到3天", ((TextView) center.findViewById(R.id.tv_sign_title)).getText().toString());
        assertEquals("310.00", ((TextView) center.findViewById(R.id.tv_total_size)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theChangesListShowsEachChange() throws Exception {
        for (int i = 0; i < 13; i++) {
            StubServer.list("goldSerials").add(0, JSON.parseObject("{userId:1,title:'" + (i < 12 ? "任务奖励" : "首次奖励") + "',goldChange:1.0,daysAgo:3}"));
        }
        GoldSerialListActivity serials = Robolectric.buildActivity(GoldSerialListActivity.class).setup().get();
        ServicesTesting.settle();
        assertTrue(ServicesTesting.texts(serials.getWindow().getDecorView()).containsAll(Arrays.asList("兑换礼券", "-20.00", "+10.00")));
        RecyclerView list = (RecyclerView) serials.findViewById(R.id.rv_banner);
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        // drags up to the end of the 16 changes bring the other 6, the oldest last, before any pull
        FinanceTestSupport.dragTill(serials, 400, 150, 1500, () -> ServicesTesting.texts(list).contains("首次奖励"));
        assertEquals(16 + 2, list.getAdapter().getItemCount());
        // drags down bring the list to its top, where a pull reloads its first page, with a new change
        StubServer.list("goldSerials").add(JSON.parseObject("{userId:1,title:'邀请奖励',goldChange:30.0,daysAgo:0}"));
        FinanceTestSupport.dragTill(serials, 150, 400, 1500, () -> ServicesTesting.texts(list).contains("邀请奖励"));
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        assertEquals("邀请奖励", ServicesTesting.texts(list).get(0));
    }
}
