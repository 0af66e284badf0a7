package com.valdavel.dit.finance.puhui.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.own.ui.OwnFinanceOpenedFragment;
import com.valdavel.dit.finance.own.ui.OwnNoticeSysAc;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The consumer-credit home, from the mine tab's signing row, shows the page of the user's line and status. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends FinanceTestSupport {
    private static IndexActivity open(String status) {
        return Robolectric.buildActivity(IndexActivity.class,
                new Intent().putExtra("status", status)).setup().get();
    }

    private static void syncStatus() throws InterruptedException {
        ConfigCenter.getInstance().save(new com.valdavel.basiclibrary.dbBeans.ConfigBean("financeUserType", ""));
        PuhuiFinanceConfig.initSdk();
        assertTrue(await(() -> !ConfigCenter.getInstance().getConfig("financeUserType").getValue().isEmpty()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOpenedOwnLineShowsItsQuota() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        syncStatus();
        IndexActivity index = open("5");
        Fragment page = index.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof OwnFinanceOpenedFragment);
        TextView quota = page.getView().findViewById(R.id.tv_quota);
        assertTrue(await(() -> quota.getText().length() > 0));
        assertEquals("18,000.00", quota.getText().toString());
        // the message key says 消息, whole on the screen, and touched opens the line's notices
        View key = index.findViewById(R.id.iv_msg);
        assertTrue(FinanceTestSupport.touchedByWord(key, "消息"));
        assertEquals(OwnNoticeSysAc.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPartnersOpenedLineWithNoBannersShowsItsKeysWhole() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        account.put("overdraftLimit", 8000.0);
        account.put("availableLimit", 6500.0);
        StubServer.list("financeBanners").clear();
        ConfigCenter.getInstance().save(new com.valdavel.basiclibrary.dbBeans.ConfigBean("financeUserType", ""));
        IndexActivity index = open("5");
        // The partner line's opened page, in the credit home's content as status 5 puts it for user type 1 (the
        // credit home started at type 1 opens the partner's web pages in its place).
        index.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new OpenedFragment()).commitNow();
        TextView quota = index.findViewById(R.id.tv_quota);
        assertTrue(await(() -> quota.getText().length() > 0));
        assertEquals("6,500.00", quota.getText().toString());
        // 提升额度 and 银行卡, whole in the window, open the raise and the cards
        String[][] keys = {{"提升额度", AddQuotaActivity.class.getName()}, {"银行卡", BankCardActivity.class.getName()}};
        for (String[] key : keys) {
            FinanceTestSupport.pause();
            TextView word = FundTradeTesting.withText(index, key[0]);
            assertTrue(wholeOnScreen(word) && linesWhole(word));
            FundTradeTesting.touch(word);
            assertEquals(key[1], shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMineTabsSigningRowOpensTheCreditHomeOfTheUsersLine() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        account.put("applyStatus", "6");
        account.put("overdraftLimit", 8000.0);
        account.put("availableLimit", 6500.0);
        PreferenceUtils.setLoggedIn(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showTab(2);
        FinanceTestSupport.pause();
        View row = withText(home.getWindow().getDecorView(), "黑卡签单");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        assertTrue(await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        Fragment page = index.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof OwnFinanceOpenedFragment);
        TextView quota = page.getView().findViewById(R.id.tv_quota);
        assertTrue(await(() -> quota.getText().length() > 0));
        assertEquals("6,500.00", quota.getText().toString());
        // Under the banner and the rows, the page is dragged down to the privileges.
        android.support.v4.view.ViewPager privileges = page.getView().findViewById(R.id.vp_privilege);
        assertTrue(await(() -> privileges.getAdapter() != null && page.getView().findViewById(R.id.convenientBanner).getHeight() > 0));
        dragIntoSight(index, privileges);
        assertTrue(wholeOnScreen(privileges));
    }

    @Test
    public void anApplicationUnderReviewSaysSo() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        syncStatus();
        IndexActivity index = open(ConfigCenter.getInstance().getConfig("applyStatus").getValue());
        Fragment page = index.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof UnOpenFragment);
        assertEquals("您的申请正在审核中，请耐心等待", ((TextView) page.getView().findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void thePartnersLineOpensThePartnersPages() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        StubServer.find("financeAccounts", "userId", "2").put("userType", "1");
        syncStatus();
        IndexActivity index = open("5");
        assertTrue(index.isFinishing());
        assertEquals(WebViewActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
