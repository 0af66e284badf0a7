package com.valdavel.dit.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.ChangePasswordActivity;
import com.valdavel.dit.activities.MineAssetsAc;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The first generation's mine tab: totals, the entries of the server's config, the assets page. */
@RunWith(RobolectricTestRunner.class)
public class MineFragment1Test {
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        StubServer.reset();
        JSONObject user = TestLogin.logIn("13800000001", "123456");
        PreferenceUtils.put("userinfo_json", user.toJSONString());
        PreferenceUtils.put("CARDNUM", user.getString("cardNum"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void showsTheServersEntriesAndOpensTheAssets() throws Exception {
        MineFragment1 mine = host();
        assertEquals("300.0", ((TextView) mine.getView().findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("2", ((TextView) mine.getView().findViewById(R.id.tv_collection)).getText().toString());
        List<View> rows = rows(mine);
        assertTrue(titles(rows).toString(), titles(rows).contains("购物车"));

        TestLogin.openClickGuard();
        rows.get(titles(rows).indexOf("我的资产")).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MineAssetsAc.class.getName(), next.getComponent().getClassName());
        assertEquals(300.0, next.getDoubleExtra("gold", -1), 0);

        MineAssetsAc assets = Robolectric.buildActivity(MineAssetsAc.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView amounts = (ListView) assets.findViewById(R.id.lv_list);
        assertEquals("自由币  300", amounts.getAdapter().getItem(1));
        assertEquals("钱包余额  ¥" + MoneyUtils.format(next.getDoubleExtra("wallet", -1)), amounts.getAdapter().getItem(0));
    }

    @Test
    public void theAvatarOpensTheProfileWhoseRowChangesThePassword() throws Exception {
        MineFragment1 mine = host();
        TestLogin.openClickGuard();
        mine.getView().findViewById(R.id.iv_avatar).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        PersonalInfoPreActivity profile = Robolectric.buildActivity(PersonalInfoPreActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) profile.findViewById(R.id.lv_list);
        String user = PreferenceUtils.getString("userinfo_json");
        assertEquals("昵称  " + JSONObject.parseObject(user).getString("nickname"), rows.getAdapter().getItem(2));
        assertTrue(FinanceTestSupport.wholeOnScreen(profile.findViewById(R.id.personal_rl_pwd)));
        FundTradeTesting.touch(profile.findViewById(R.id.personal_rl_pwd));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void simpleModeKeepsTheLocalEntriesWithoutSigning() throws Exception {
        PreferenceUtils.put("simple_mode", true);
        List<String> titles = titles(rows(host()));
        assertTrue(titles.toString(), titles.contains("我的资产"));
        assertFalse(titles.toString(), titles.contains("购物车"));
        assertFalse(titles.toString(), titles.contains("黑卡签单"));
    }

    private MineFragment1 host() throws Exception {
        MineFragment1 mine = new MineFragment1();
        home.getFragmentManager().beginTransaction().add(R.id.home_content, mine).commitNow();
        TestLogin.waitForServer();
        return mine;
    }

    private static List<View> rows(MineFragment1 mine) {
        RecyclerView list = (RecyclerView) mine.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            TextView title = row instanceof ViewGroup ? (TextView) row.findViewById(R.id.tv_title) : null;
            titles.add(title == null ? "" : title.getText().toString());
        }
        return titles;
    }
}
