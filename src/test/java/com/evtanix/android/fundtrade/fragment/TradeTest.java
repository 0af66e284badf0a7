package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubserver.StubServer;

/** The trades: search a fund, buy, redeem, convert, dividend method, Syb, fixed income. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    @Test
    public void aFundIsFoundByNameOrCodeAndOpened() {
        FundTradeActivity activity = start("searchfundbuy");
        assertTrue(shown(activity) instanceof BuyFragment);
        EditText search = activity.findViewById(R.id.fundEditText);
        ListView list = activity.findViewById(R.id.fundList);
        search.setText("远航");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        search.setText("161725");
        await(() -> list.getAdapter().getCount() == 1);
        FundTradeTesting.idle();
        tap(withText(activity, "示例白酒指数"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("161725"));
    }

    @Test
    public void aFundIsBoughtWithTheBankCard() throws Exception {
        // the fund is on the watch list already: the result page has no bought fund to add
        FundInfo watched = new FundInfo();
        watched.setId("000002");
        MiddleProxy.fundDataBase.saveObject(RuntimeEnvironment.getApplication(), "financing", watched, "000002");
        FundTradeActivity activity = start("buy", "code", "000002");
        FundTradeTesting.settle(500);
        EditText amount = activity.findViewById(R.id.input_edit_text);
        amount.setText("1000");
        // at the redemption box's size, 24sp
        assertEquals(24 * amount.getResources().getDisplayMetrics().scaledDensity, amount.getTextSize(), 0.5f);
        tap(activity.findViewById(R.id.ft_buy_next_step));
        await(() -> shown(activity) instanceof BuyFundConfirmFragment);
        assertEquals("1000.00", ((TextView) activity.findViewById(R.id.ft_confirm_fee)).getText().toString());
        tap(activity.findViewById(R.id.ft_confirm_next_step));
        // a card buy's pad names no paying account
        android.app.Activity left = Robolectric.buildActivity(PayPopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        FundTradeTesting.idle();
        assertFalse(left.findViewById(R.id.change_super_coin_sub_account_tv).isShown());
        // the password pop-up's close key, reading 关闭, takes it away; the next step brings it again
        assertTrue(FinanceTestSupport.touchedByWord(left.findViewById(R.id.act_pay_pop_iv_close), "关闭"));
        assertTrue(left.isFinishing());
        tap(activity.findViewById(R.id.ft_confirm_next_step));

        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> shown(activity) instanceof BuyFundDetailsFragment);
        JSONObject order = (JSONObject) StubServer.list("ftTrades").get(StubServer.list("ftTrades").size() - 1);
        assertEquals("000002", order.getString("vc_fundcode"));
        assertEquals("1000.00", order.getString("nd_applicationamount"));
        StubServer.awaitQuiet(200, 3000);
        FundTradeTesting.idle();
        assertTrue(shown(activity) instanceof BuyFundDetailsFragment);
        // confirmed at 15:00 of its trade day
        assertEquals(FundTradeTesting.tradeDay("yyyy.MM.dd") + " 15:00", ((TextView) activity.findViewById(R.id.ft_detail_second_time)).getText().toString());
        // the buy in progress in the records: paid, waiting for its confirmation
        FundTradeActivity records = start("process_transaction_record");
        await(() -> withText(records, "申购  示例成长混合") != null);
        tap(withText(records, "申购  示例成长混合"));
        await(() -> shown(records) instanceof TradeShenBuyDetailFragment && withText(records, "等待基金公司确认") != null);
        assertNotNull(withText(records, "成功付款"));
        // each label reads beside the value it names, the amount with its unit on one line; the card whole under them
        TextView applied = records.findViewById(R.id.ft_trade_detail_applicationamount);
        TextView serial = records.findViewById(R.id.ft_trade_detail_appsheetserialno);
        TextView card = records.findViewById(R.id.ft_trade_detail_bankname);
        assertTrue(RecordsTest.beside(withText(records, "申购金额"), applied) && "1000.00".contentEquals(applied.getText())
                && RecordsTest.beside(applied, withText(records, "元")) && RecordsTest.beside(withText(records, "申请编号"), serial)
                && order.getString("vc_appsheetserialno").contentEquals(serial.getText()) && FinanceTestSupport.wholeOnScreen(card) && FinanceTestSupport.linesWhole(card));
        // an ordinary fund's buy has no third step: its message is not shown
        assertEquals(false, records.findViewById(R.id.ft_trade_detail_third_msg).isShown());
        // confirmed: the records' 申购 lists it, its details give the confirmation day as MM-dd
        order.putAll(Map.of("c_confirmflag", "3", "c_confirmflagname", "确认成功", "vc_transactioncfmdate", FundTradeTesting.tradeDay("yyyyMMdd")));
        FundTradeActivity kinds = RecordsTest.ofKind(R.id.ft_tradereq_buy_btn);
        await(() -> withText(kinds, "示例成长混合") != null);
        tap(withText(kinds, "示例成长混合"));
        await(() -> shown(kinds) instanceof TradeShenBuyDetailFragment && withText(kinds, "交易成功") != null);
        assertEquals(FundTradeTesting.tradeDay("MM-dd") + "（手续费：0.00）", ((TextView) kinds.findViewById(R.id.ft_trade_detail_second_time)).getText().toString());
    }

    /** Types the amount on the buy page of the fund and goes on. */
    public static FundTradeActivity buy(String code, String amount) {
        FundTradeActivity activity = start("buy", "code", code);
        FundTradeTesting.settle(500);
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText(amount);
        tap(activity.findViewById(R.id.ft_buy_next_step));
        return activity;
    }

    /** Goes on from the buy's confirmation page and pays with the password, to the buy's result. */
    public static void confirmAndPay(FundTradeActivity buy) {
        await(() -> shown(buy) instanceof BuyFundConfirmFragment);
        tap(buy.findViewById(R.id.ft_confirm_next_step));
        FundTradeTesting.awaitDrawn(FundTradeTesting.payWithPassword(buy, FundTradeTesting.PASSWORD),
                () -> shown(buy) instanceof BuyFundDetailsFragment);
    }

    @Test
    public void aFundRiskierThanTheCustomerOrAnUnratedCustomerIsAskedFirst() throws Exception {
        // the customer's level 3 against the fund's 4
        FundTradeActivity riskier = buy("000003", "1000");
        await(() -> FundTradeTesting.dialogText().contains("风险"));
        assertTrue(shown(riskier) instanceof com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment);

        // no level at all: the assessment first, whatever the fund
        FundTradeTesting.freshStart();
        StubServer.find("tradeCustomers", "custId", "100001").put("clientRiskRate", "");
        FundTradeTesting.logIn();
        FundTradeActivity unrated = buy("000002", "1000");
        await(() -> FundTradeTesting.dialogText().contains("去评测"));
        assertTrue(shown(unrated) instanceof com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment);
    }


    /** A holding's redemption page, as the holding's page opens it. */
    static FundTradeActivity redemptionPage(String process, String code, String name, String account) {
        Bundle holding = new Bundle();
        holding.putString("fundCode", code);
        holding.putString("fundname", name);
        holding.putString("transActionAccountId", account);
        holding.putString("unpayIncome", "0.00");
        // the module's start-up settings (the redemption's payment switch) have arrived
        await(() -> "1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_money_to_fund_switch")));
        FundTradeActivity activity = start(FundTradeTesting.intent(process).putExtra("bundle", holding));
        EditText amount = activity.findViewById(R.id.input_edit_text);
        await(() -> amount == null || amount.getHint() != null && amount.getHint().length() > 0);
        FundTradeTesting.settle(100);
        return activity;
    }

    static JSONObject holding(String code) {
        for (Object item : StubServer.list("ftHoldings")) {
            if (code.equals(((JSONObject) item).getString("fundCode"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void aFundIsRedeemedToTheCard() {
        // from the holding's page, its 赎回 touched on the screen
        FundTradeActivity activity = holdingPage("远航中小盘混合");
        await(() -> "1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_money_to_fund_switch")));
        FundTradeTesting.touch(activity.findViewById(R.id.ft_redemption_btn));
        assertTrue(shown(activity) instanceof RedemptionFragment);
        EditText amount = activity.findViewById(R.id.input_edit_text);
        await(() -> amount.getHint() != null && amount.getHint().length() > 0);
        FundTradeTesting.settle(100);
        // the money goes to the holding's card
        assertEquals("示例农业银行 (尾号5678)", ((TextView) activity.findViewById(R.id.bank_name)).getText().toString());
        amount.setText("400");
        FundTradeTesting.touch(activity.findViewById(R.id.ft_confirm_redemption));
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> shown(activity) instanceof RedemptionSuccessFragment);
        assertEquals("600.00", holding("110011").getString("availableVol"));
        await(() -> withText(activity, "以" + FundTradeTesting.tradeDay("MM-dd") + "日净值成交") != null);
        // a holding on the other card goes to that card
        FundTradeActivity other = redemptionPage("generalRedemption", "000002", "示例成长混合", "T100001-1");
        assertEquals("示例工商银行 (尾号1234)", ((TextView) other.findViewById(R.id.bank_name)).getText().toString());
    }

    @Test
    public void aRedemptionGoesToTheCardWhileTheMoneyBoxSwitchIsOff() {
        await(() -> "1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_money_to_fund_switch")));
        IfundSPConfig.putString(RuntimeEnvironment.getApplication(), "sp_key_money_to_fund_switch", "0", "sp_hexin_new");
        Bundle holding = new Bundle();
        holding.putString("fundCode", "110011");
        holding.putString("transActionAccountId", "T100001-2");
        FundTradeActivity activity = start(FundTradeTesting.intent("generalRedemption").putExtra("bundle", holding));
        EditText amount = activity.findViewById(R.id.input_edit_text);
        await(() -> amount.getHint() != null && amount.getHint().length() > 0);
        amount.setText("400");
        FundTradeTesting.touch(activity.findViewById(R.id.ft_confirm_redemption));
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> shown(activity) instanceof RedemptionSuccessFragment);
    }

    @Test
    public void aRedemptionKeepsToTheMinimumTheHoldingAndTheRestLeft() {
        // 110011: 1000 shares usable, at least 10 a redemption, at least 10 left
        FundTradeActivity activity = redemptionPage("generalRedemption", "110011", "远航中小盘混合", "T100001-2");
        EditText amount = activity.findViewById(R.id.input_edit_text);
        TextView error = activity.findViewById(R.id.error_message_layout);
        amount.setText("5");
        assertEquals("最少赎回10.00份", error.getText().toString());
        amount.setText("1200");
        assertEquals(activity.getString(R.string.ifund_over_account_balance_warning), error.getText().toString());
        amount.setText("995");
        assertEquals(activity.getString(R.string.ifund_redemption_min_limit), error.getText().toString());
        // the page's 全部赎回 fills in the whole holding
        TextView all = withText(activity, "全部赎回");
        FundTradeTesting.touch(all);
        assertEquals(1000, Double.parseDouble(amount.getText().toString()), 0);
        assertTrue(amount.getTextSize() >= all.getTextSize());
        assertEquals("", error.getText().toString());
        amount.setText("990");
        assertEquals("", error.getText().toString());
    }

    @Test
    public void aMoneyBoxLotIsOrderedForItsDueDay() {
        FundTradeActivity activity = redemptionPage("LCBRedemption", "000002", "示例成长混合", "T100001-1");
        assertTrue(shown(activity) instanceof LcbRedemptionFragment);
        ((EditText) activity.findViewById(R.id.ft_lcb_redemption_confirm_password_edit)).setText(FundTradeTesting.PASSWORD);
        tap(activity.findViewById(R.id.ft_lcb_confirm_redemption));
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_lcb_redemption_queren));
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_lcb_redemption_redemptionsuccess_text)));
        JSONObject order = (JSONObject) StubServer.list("ftTrades").get(StubServer.list("ftTrades").size() - 1);
        assertEquals("024", order.getString("vc_businesscode"));
        // the lot now shows its ordered shares for the due day
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_queren_key));
        TextView ordered = activity.findViewById(R.id.ft_lcb_redemption_complete_message);
        await(() -> ordered.getVisibility() == android.view.View.VISIBLE);
        assertTrue(ordered.getText().toString(), ordered.getText().toString().startsWith("已预约"));
        assertTrue(ordered.getText().toString().endsWith(order.getString("nd_applicationvol") + "份"));
    }


    /** The holding's page, opened from the holdings as the account's pages do. */
    static FundTradeActivity holdingPage(String name) {
        FundTradeActivity activity = start("fundvalue");
        await(() -> withText(activity, name) != null);
        tap(withText(activity, name));
        await(() -> shown(activity) instanceof SingleFundDetailFragment);
        return activity;
    }

    /** The holding page's action in its "more" menu. */
    static void moreAction(FundTradeActivity activity, int action) {
        FundTradeTesting.touch(activity.findViewById(R.id.ft_more_actions_btn));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FundTradeTesting.touch(menu.getContentView().findViewById(action));
    }

    @Test
    public void aHoldingIsConvertedIntoAnotherFund() {
        FundTradeActivity activity = holdingPage("远航中小盘混合");
        moreAction(activity, R.id.ft_convert_btn);
        await(() -> shown(activity) instanceof ConvertFragment);
        ConvertFundSpinner targets = activity.findViewById(R.id.ft_convert_select_infund_item);
        await(() -> targets.getText().length() > 0);
        tap(targets);
        ListView choices = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.spinner_content);
        await(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        // the targets but the fund itself: 161725 (risk 4, above the customer's 3), 000002 (risk 3)
        choices.performItemClick(null, 1, 1);
        FundTradeTesting.idle();
        ((EditText) activity.findViewById(R.id.ft_convert_vol_edit)).setText("300");
        tap(activity.findViewById(R.id.ft_convert_next_step));
        await(() -> shown(activity) instanceof ConvertSecondFragment);
        ((EditText) activity.findViewById(R.id.ft_convert_confirm_password_edit)).setText(FundTradeTesting.PASSWORD);
        tap(activity.findViewById(R.id.ft_confirm_convert));
        await(() -> shown(activity) instanceof ConvertSuccessFragment);
        JSONObject trade = (JSONObject) StubServer.list("ftTrades").get(StubServer.list("ftTrades").size() - 1);
        assertEquals("036", trade.getString("vc_businesscode"));
        assertEquals("700.00", holding("110011").getString("availableVol"));
        assertTrue(trade.toJSONString().contains("000002"));
    }

    @Test
    public void theDividendMethodIsChanged() {
        FundTradeActivity activity = redemptionPage("dividendFund", "110011", "远航中小盘混合", "T100001-2");
        assertTrue(shown(activity) instanceof DividendFragment);
        TextView now = activity.findViewById(R.id.ft_dividend_orignal_dividend);
        await(() -> now.getText().length() > 0);
        String before = holding("110011").getString("defDividendMethod");
        ((EditText) activity.findViewById(R.id.ft_dividend_password_edit)).setText(FundTradeTesting.PASSWORD);
        tap(activity.findViewById(R.id.ft_confirm_dividend));
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_ft_dividend_fundtade_success)));
        assertTrue(!before.equals(holding("110011").getString("defDividendMethod")));
    }

}
