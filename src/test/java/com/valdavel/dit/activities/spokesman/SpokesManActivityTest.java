package com.valdavel.dit.activities.spokesman;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.backCloses;
import static com.valdavel.dit.finance.FinanceTestSupport.dragTill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The spokesman's awards and fans, and a withdrawal of one of the fixed amounts. */
@RunWith(RobolectricTestRunner.class)
public class SpokesManActivityTest {
    @Test
    public void theAwardsAreShownAndAWithdrawalTakesItsAmount() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");

        SpokesManActivity home = Robolectric.buildActivity(SpokesManActivity.class).setup().get();
        waitForServer();
        assertEquals("320.00", ((TextView) home.findViewById(R.id.tv_all_get)).getText().toString());
        assertEquals("2人", ((TextView) home.findViewById(R.id.tv_fans_number)).getText().toString());
        assertEquals("1,499.00元", ((TextView) home.findViewById(R.id.tv_fans_pay)).getText().toString());

        home.findViewById(R.id.ll_detail).performClick();
        Intent award = shadowOf(home).getNextStartedActivity();
        assertEquals("200.00", award.getStringExtra("amount"));
        MyAwardActivity awards = Robolectric.buildActivity(MyAwardActivity.class, award).setup().get();
        awards.findViewById(R.id.btn_tixian).performClick();
        TiXianActivity cash = Robolectric.buildActivity(TiXianActivity.class, shadowOf(awards).getNextStartedActivity()).setup().get();
        waitForServer();
        GridView amounts = (GridView) cash.findViewById(R.id.gv);
        assertEquals(3, amounts.getAdapter().getCount());
        amounts.performItemClick(null, 1, 1);
        cash.findViewById(R.id.btn_tixian).performClick();
        waitForServer();
        assertEquals(100.0, StubServer.find("spokesmen", "userId", 1).getDoubleValue("useAmt"), 0.001);
        assertEquals("可提现余额￥100.00元,目前仅支持固定数额提现", ((TextView) cash.findViewById(R.id.tv_amount)).getText().toString());

        cash.findViewById(R.id.btn_recoder).performClick();
        TiXianListActivity list = Robolectric.buildActivity(TiXianListActivity.class, shadowOf(cash).getNextStartedActivity()).setup().get();
        waitForServer();
        RecyclerView records = (RecyclerView) list.findViewById(R.id.xRecyclerView);
        assertEquals(1 + 2, records.getAdapter().getItemCount());
        for (Activity screen : new Activity[] {list, cash, awards, home}) {
            assertTrue(backCloses(screen));
        }
    }

    @Test
    public void aPageTheServerRefusedComesWithTheNextPull() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        for (int i = 1; i <= 25; i++) {
            StubServer.list("cashIns").add(JSON.parseObject("{spokesmanId:1,amount:100,status:0,created:" + (1709000000000L - i) + "}"));
        }
        TiXianListActivity list = Robolectric.buildActivity(TiXianListActivity.class).setup().get();
        waitForServer();
        RecyclerView records = (RecyclerView) list.findViewById(R.id.xRecyclerView);
        assertEquals(10 + 2, records.getAdapter().getItemCount());

        // the drags that bring the last row up ask for the next page, which the server refuses while
        // the user is no spokesman; a pull once the user is one again brings that page
        JSONObject spokesman = StubServer.find("spokesmen", "userId", 1);
        StubServer.list("spokesmen").remove(spokesman);
        dragTill(list, 400, 150, 1500, () -> records.findViewHolderForAdapterPosition(10) != null);
        assertEquals(10 + 2, records.getAdapter().getItemCount());
        StubServer.list("spokesmen").add(spokesman);
        dragTill(list, 400, 150, 1500, () -> records.getAdapter().getItemCount() > 10 + 2);
        assertEquals(20 + 2, records.getAdapter().getItemCount());
    }
}
