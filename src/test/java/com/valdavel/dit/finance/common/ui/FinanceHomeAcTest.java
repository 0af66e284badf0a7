package com.valdavel.dit.finance.common.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The finance home lists the first-level entries and at most three products a section; the home's card shows the line. */
@RunWith(RobolectricTestRunner.class)
public class FinanceHomeAcTest extends FinanceTestSupport {
    @Test
    public void sectionsShowAtMostThreeProductsAndTheScenesEntries() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        FinanceHomeAc home = Robolectric.buildActivity(FinanceHomeAc.class).setup().get();
        RecyclerView loans = home.findViewById(R.id.rv_daikuan);
        RecyclerView insurances = home.findViewById(R.id.rv_baoxian);
        RecyclerView entries = home.findViewById(R.id.rv_privilege);

        assertTrue(await(() -> loans.getAdapter().getItemCount() > 0 && insurances.getAdapter().getItemCount() > 0
                && entries.getAdapter().getItemCount() > 0));
        // Four cash loans on the server: the section keeps the first three.
        assertEquals(3, loans.getAdapter().getItemCount());
        assertEquals(2, insurances.getAdapter().getItemCount());
        // Only the entries of scene 1 (the finance home).
        assertEquals(3, entries.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_content_daikuan).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void onceTheFinanceHomeReadTheLineTheHomesCardShowsItsQuota() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        account.put("applyStatus", "5");
        account.put("userType", "1");
        account.put("overdraftLimit", 12000.0);
        account.put("availableLimit", 9350.0);
        Robolectric.buildActivity(FinanceHomeAc.class).setup();
        assertTrue(await(AmountManager::hasPuhuiQuota));

        PreferenceUtils.setLoggedIn(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(await(() -> home.findViewById(R.id.ll_total_quota) != null));
        TextView available = (TextView) ((ViewGroup) home.findViewById(R.id.ll_total_quota)).getChildAt(1);
        assertTrue(await(() -> available.length() > 0));
        assertEquals("9,350.00元", available.getText().toString());
        // each figure of the card shows its label above its value
        ViewGroup most = home.findViewById(R.id.ll_max_quota);
        TextView label = (TextView) most.getChildAt(0);
        assertEquals("最高额度", label.getText().toString());
        assertTrue(label.getHeight() > 0 && label.getBottom() <= most.getChildAt(1).getTop());
    }
}
