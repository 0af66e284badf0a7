package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static com.valdavel.dit.finance.FinanceTestSupport.linesWhole;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.WebViewLauncher;

/**
 * The fixed-income holdings: a renewing holding's choice at its end changed, a buy being
 * confirmed cancelled, a finished holding shown, and one redeeming at its end opened from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedIncomeTest {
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

    /** The screen as the holdings' launcher starts it for a holding's state (fund group, iscc or a finished one's serial). */
    static SolidChargeActivity opened(String fundGroup, String iscc, String name, String code) {
        WebViewLauncher.openFundDetail(RuntimeEnvironment.getApplication(), fundGroup, iscc, name, code, "T100001-1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SolidChargeActivity.class, next).setup().get();
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Fragment shown(SolidChargeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aHoldingIsBookedForRedemptionAtItsEnd() {
        // the holdings count the days left of the holding's period
        FundTradeActivity holdings = start("fundvalue");
        await(() -> withText(holdings, "定期宝90天A") != null);
        assertTrue(withText(holdings, "剩余84天") != null);
        SolidChargeActivity page = holdingPage("定期宝90天A");
        TextView principal = page.findViewById(R.id.head_principal_number_text);
        await(() -> "10000.00".equals(principal.getText().toString()));
        assertEquals("期限90天", ((TextView) page.findViewById(R.id.head_deadline_text)).getText().toString());
        // the time line's open day, a day of an earlier year, shown in full
        assertEquals("开放日", text(page.findViewById(R.id.page_time_line), R.id.time_line_up_text));
        assertEquals("2024-03-01", text(page.findViewById(R.id.page_time_line), R.id.time_line_below_text));
        assertEquals("2024-06-05 到期", text(((android.view.ViewGroup) page.findViewById(R.id.page_time_line)).getChildAt(2), R.id.time_line_below_text));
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

    @Test
    public void aBuyBeingConfirmedIsCancelledWithThePassword() {
        SolidChargeActivity page = holdingPage("定期宝180天");
        assertTrue(shown(page) instanceof SolidIncomeConfirmingFragment);
        await(() -> "期限180天".equals(((TextView) page.findViewById(R.id.head_deadline_text)).getText().toString()));
        android.view.View cancel = page.findViewById(R.id.solid_income_confirming_button);
        // the order's cancel area is shown with the order's answer (the layout shows it from the start)
        await(cancel::hasOnClickListeners);
        assertTrue(cancel.isClickable());
        tap(cancel);
        FundTradeTesting.tapInDialog(page.getString(R.string.ifund_ft_continue));
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.ft_trade_detail_password_edit)).setText(FundTradeTesting.PASSWORD);
        FundTradeTesting.tapInDialog(page.getString(R.string.ifund_ft_confirm));
        // the buy named by the serial that the page was given is cancelled, and the page closes
        JSONObject buy = StubServer.find("ftTrades", "vc_appsheetserialno", "20240310000007");
        await(() -> "1".equals(buy.getString("c_confirmflag")) && page.isFinishing());
    }

    @Test
    public void aFinishedHoldingShowsItsIncomeAndTheCardPaid() {
        SolidChargeActivity page = opened(null, "20231201000090", "定期宝30天", "F003");
        assertTrue(shown(page) instanceof SolidIncomeFinishedFragment);
        android.view.View root = shown(page).getView();
        await(() -> "10000.00".equals(text(root, R.id.head_principal_number_text)));
        assertEquals("2023-12-01到期收益", text(root, R.id.head_estimated_earnings_text));
        assertEquals("28.77", text(root, R.id.head_total_income_text));
        assertEquals("30天", text(root, R.id.head_deadline_number_text));
        assertEquals("本次赎回到示例工商银行（尾号1234）", text(root, R.id.solid_income_finished_bank_text));
        // the label of the yield is the help text gsdesc.txt
        await(() -> "预期年化收益率".equals(text(root, R.id.head_benchmarks_income_text)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    public void aHoldingRedeemingAtItsEndOffersTheNextPeriod() {
        // a product that the account holds none of: the page tells so
        opened("3", "1", "定期宝180天", "F002");
        await(() -> FundTradeTesting.dialogText().contains("没有该产品的持仓"));
        // the customer's holding of the product redeemed at its end, as a row of the holdings
        JSONObject row = (JSONObject) StubServer.find("ftHoldings", "fundCode", "F001").clone();
        row.put("fundCode", "F003");
        row.put("fundName", "定期宝365天");
        StubServer.list("ftHoldings").add(row);
        SolidChargeActivity page = holdingPage("定期宝365天");
        assertTrue(shown(page) instanceof SolidIncomeRedemptionHoldFragment);
        android.view.View options = page.findViewById(R.id.solid_income_plan_layout);
        await(() -> options.findViewById(R.id.solid_income_redemption_selected_img) != null
                && options.findViewById(R.id.solid_income_redemption_selected_img).getVisibility() == android.view.View.VISIBLE);
        // the other choice, the next period, with its yield and term from the help text defaultgushou_F003.txt
        await(() -> "4.50%".equals(text(options, R.id.solid_income_buy_next_syl)));
        assertEquals("365天", text(options, R.id.solid_income_buy_next_deadline));
        tap(options.findViewById(R.id.solid_income_buy_next_title));
        assertTrue(shown(page) instanceof SolidIncomeRenewalDefiniteFragment);
        assertEquals("定期宝365天 F003", text(page.findViewById(R.id.content), R.id.this_period_not_fund_name_code));
        renewByFinger(page);
        // the renewal goes to the server with the holding's choice, and the page returns to the holding
        JSONObject holding = StubServer.find("ftFixedHoldings", "vc_fundcode", "F003");
        await(() -> "1".equals(holding.getString("vc_isyxy")) && shown(page) instanceof SolidIncomeRedemptionHoldFragment);
        // the same holding at its end again, its next period now confirmed: the page shows that period
        holding.put("vc_isyxy", "0");
        holding.put("vc_targetfundcode", "F002");
        holding.put("vc_targetfundname", "定期宝180天");
        SolidChargeActivity again = holdingPage("定期宝365天");
        android.view.View next = again.findViewById(R.id.solid_income_plan_layout);
        await(() -> next.findViewById(R.id.solid_income_buy_next_title) != null);
        tap(next.findViewById(R.id.solid_income_buy_next_title));
        assertEquals("定期宝180天", text(again.findViewById(R.id.content), R.id.next_period_fund_name));
        renewByFinger(again);
        await(() -> "1".equals(holding.getString("vc_isyxy")) && shown(again) instanceof SolidIncomeRedemptionHoldFragment);
    }

    /**
     * On the renewal page, by finger, each key whole in the window: the agreement opened and
     * closed, its tick touched off (the confirm with it) and on, then 确认 with the password.
     */
    static void renewByFinger(SolidChargeActivity page) {
        TextView protocol = withText(page, "续约协议");
        assertTrue(wholeOnScreen(protocol) && linesWhole(protocol));
        FundTradeTesting.touch(protocol);
        FundTradeTesting.tapInDialog("关闭");
        android.view.View tick = page.findViewById(R.id.renewal_agree_img);
        TextView confirm = withText(page, "确认");
        assertTrue(wholeOnScreen(tick) && wholeOnScreen(confirm) && linesWhole(confirm));
        FundTradeTesting.touch(tick);
        assertTrue(!confirm.isClickable());
        FundTradeTesting.touch(tick);
        assertTrue(confirm.isClickable());
        FundTradeTesting.touch(confirm);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ifund_password_dialog_input)).setText(FundTradeTesting.PASSWORD);
        FundTradeTesting.tapInDialog("确定");
    }
}
