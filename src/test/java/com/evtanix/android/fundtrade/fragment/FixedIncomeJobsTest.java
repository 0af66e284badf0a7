package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.SolidChargeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 13, a fixed-income holding: its page from the holdings, its choice at the end changed. */
@RunWith(RobolectricTestRunner.class)
public class FixedIncomeJobsTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    /** The fixed-income holding's page, opened from the holdings as the account's pages do. */
    static SolidChargeActivity holdingPage(String name) {
        FundTradeActivity activity = start("fundvalue");
        await(() -> withText(activity, name) != null);
        tap(withText(activity, name));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SolidChargeActivity.class, next).setup().get();
    }

    static Fragment shown(SolidChargeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aHoldingIsBookedForRedemptionAtItsEnd() {
        SolidChargeActivity page = holdingPage("定期宝90天A");
        TextView principal = page.findViewById(R.id.head_principal_number_text);
        await(() -> "10000.00".equals(principal.getText().toString()));
        assertEquals("期限90天", ((TextView) page.findViewById(R.id.head_deadline_text)).getText().toString());
        // the holding renews: the redemption is the other choice, confirmed with the password
        android.view.View options = page.findViewById(R.id.solid_income_plan_layout);
        tap(options.findViewById(R.id.solid_income_redemption_selected_img));
        FundTradeTesting.tapInDialog(page.getString(R.string.ifund_queren_key));
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.ifund_password_dialog_input)).setText(FundTradeTesting.PASSWORD);
        FundTradeTesting.tapInDialog("确定");
        JSONObject holding = StubServer.find("ftFixedHoldings", "vc_fundcode", "F001");
        await(() -> "1".equals(holding.getString("vc_isyxy")));
        // the page loads again with the redemption chosen
        await(() -> options.findViewById(R.id.solid_income_redemption_selected_img).getVisibility() == android.view.View.VISIBLE);
    }
}
