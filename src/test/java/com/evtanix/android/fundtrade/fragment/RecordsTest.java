package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The records: trades in progress, a trade's detail and its cancellation, a plan's
 * payments and, without a plan, the plans' ranking, bonuses.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    /** The records' trade in progress opened, its cancellation confirmed with the password on the pad. */
    static android.app.Activity cancel(FundTradeActivity activity, String password) {
        await(() -> withText(activity, "申购  示例白酒指数") != null);
        tap(withText(activity, "申购  示例白酒指数"));
        await(() -> shown(activity) instanceof TradeShenBuyDetailFragment && withText(activity, "撤单") != null);
        tap(withText(activity, "撤单"));
        return FundTradeTesting.payWithPassword(activity, password);
    }

    /** Whether the label reads beside its value: both whole on the screen, on one line each, the label to the left, each one's middle within the other's height. */
    static boolean beside(TextView label, TextView value) {
        int[] left = new int[2];
        int[] right = new int[2];
        label.getLocationInWindow(left);
        value.getLocationInWindow(right);
        return FinanceTestSupport.wholeOnScreen(label) && FinanceTestSupport.wholeOnScreen(value) && label.getLineCount() == 1 && value.getLineCount() == 1
                && FinanceTestSupport.linesWhole(label) && FinanceTestSupport.linesWhole(value) && left[0] + label.getWidth() <= right[0]
                && Math.abs(2 * left[1] + label.getHeight() - 2 * right[1] - value.getHeight()) < Math.min(label.getHeight(), value.getHeight());
    }

    /** Touches a trade detail's key, which must read 联系客服, whole on the screen; what it starts. */
    static android.content.Intent serviceKeyTouched(android.app.Activity activity) {
        TextView key = activity.findViewById(R.id.ft_trade_detail_kfzx_btn);
        assertTrue("联系客服".contentEquals(key.getText()) && FinanceTestSupport.wholeOnScreen(key) && FinanceTestSupport.linesWhole(key));
        FundTradeTesting.touch(key);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The records' trades of a kind, chosen by touch on the screen. */
    static FundTradeActivity ofKind(int kind) {
        FundTradeActivity activity = start("process_transaction_record");
        FundTradeTesting.touch(activity.findViewById(R.id.ft_tradereq_classify_type));
        FundTradeTesting.touch(activity.findViewById(kind));
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTradeInProgressIsCancelledFromItsDetail() {
        FundTradeActivity activity = start("process_transaction_record");
        assertTrue(shown(activity) instanceof TradeReqFragment);
        android.app.Activity pad = cancel(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> "交易已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已撤单", StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").getString("c_confirmflagname"));
        // the detail loads again in its cancelled state
        TextView state = activity.findViewById(R.id.ft_trade_detail_trade_msg);
        await(() -> "已撤单".equals(state.getText().toString()));
        // its key reads what a touch does: the feedback page opens
        assertTrue(serviceKeyTouched(activity).getStringExtra(BrowserActivity.HTML).endsWith("/public/help/feedback.html"));
    }

    /** A buy not checked yet: its cancellation's money, bound for the wallet, is sent to the card chosen by touch instead. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledBuysMoneyGoesToThePaymentChosen() {
        ActivityController<FundTradeActivity> screen = revokePage();
        FundTradeActivity activity = screen.get();
        android.view.View row = activity.findViewById(R.id.change_payment);
        TextView name = activity.findViewById(R.id.payment_name);
        TextView word = (TextView) FinanceTestSupport.withText(row, "切换");
        assertTrue(FinanceTestSupport.wholeOnScreen(row) && row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density
                && name.getParent() == row && "超级现金宝".contentEquals(name.getText()) && FinanceTestSupport.wholeOnScreen(word) && FinanceTestSupport.linesWhole(word));
        FundTradeTesting.touch(row);
        com.evtanix.android.bank.fund.pay.PayPopActivity choices = org.robolectric.Robolectric.buildActivity(com.evtanix.android.bank.fund.pay.PayPopActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        android.widget.ListView list = choices.findViewById(R.id.data_list);
        await(() -> list.isShown() && list.getChildCount() == 2);
        FundTradeTesting.touch(list.getChildAt(1));
        await(() -> "示例工商银行(1234)".contentEquals(name.getText()));
        TextView next = withText(activity, "下一步");
        assertTrue(FinanceTestSupport.wholeOnScreen(next));
        FundTradeTesting.touch(next);
        screen.pause();
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> "已撤单".equals(StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").getString("c_confirmflagname")));
        detailSays(screen, pad, "交易已撤销，资金将退回银行卡");
    }

    /** The pad gone, the cancel page closes on the buy's detail, cancelled, whose line on where the money goes, dragged into sight, reads so. */
    static void detailSays(ActivityController<FundTradeActivity> screen, android.app.Activity pad, String line) {
        FundTradeTesting.awaitDrawn(pad, pad::isFinishing);
        screen.resume();
        FundTradeActivity activity = screen.get();
        await(() -> shown(activity) instanceof TradeShenBuyDetailFragment && withText(activity, "已撤单") != null && withText(activity, line) != null);
        FinanceTestSupport.dragIntoSight(activity, withText(activity, line));
        assertTrue(FinanceTestSupport.wholeOnScreen(withText(activity, line)));
    }

    /** The cancel page of a buy not checked yet, reached from the records by touch. */
    static ActivityController<FundTradeActivity> revokePage() {
        StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").putAll(Map.of("c_checkflag", "0", "realUsableFlag", "1",
                "ftoAccountTime", "03-08", "ftoscAccountTime", "03-06 16:00"));
        ActivityController<FundTradeActivity> screen = org.robolectric.Robolectric.buildActivity(
                FundTradeActivity.class, FundTradeTesting.intent("process_transaction_record")).setup();
        FundTradeActivity activity = screen.get();
        await(() -> withText(activity, "申购  示例白酒指数") != null);
        tap(withText(activity, "申购  示例白酒指数"));
        await(() -> shown(activity) instanceof TradeShenBuyDetailFragment && withText(activity, "撤单") != null);
        tap(withText(activity, "撤单"));
        await(() -> shown(activity) instanceof RevokeSelectBackPaymentFragment);
        return screen;
    }

    /** The same cancellation kept for the wallet: the buy is cancelled, its amount lands in the wallet and its detail says so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledBuysMoneyGoesToTheWallet() {
        JSONObject wallet = StubServer.find("tradeCustomers", "custId", "100001").getJSONObject("superCoin").getJSONArray("subAccounts").getJSONObject(0);
        java.math.BigDecimal before = wallet.getBigDecimal("balance");
        JSONObject trade = StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006");
        ActivityController<FundTradeActivity> screen = revokePage();
        FundTradeActivity activity = screen.get();
        FundTradeTesting.touch(withText(activity, "下一步"));
        screen.pause();
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> "已撤单".equals(trade.getString("c_confirmflagname")));
        assertEquals(before.add(trade.getBigDecimal("nd_applicationamount")), wallet.getBigDecimal("balance"));
        detailSays(screen, pad, "资金已退回超级现金宝");
    }

    /** A conversion in progress: its row gives its shares, its detail the expected confirmation, the kind 转换 lists it; a confirmed one's detail its shares in and the net values. */
    @Test
    public void aConversionInProgressShowsItsSharesAndItsConfirmation() {
        JSONObject conversion = StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").clone();
        conversion.put("seq", "99");
        conversion.put("vc_appsheetserialno", "20240307000099");
        conversion.put("vc_businesscode", "036");
        conversion.put("vc_businessname", "基金转换");
        conversion.put("nd_applicationamount", "0.00");
        conversion.put("nd_applicationvol", "250.00");
        conversion.put("vc_confirmtime", "2024.03.07 15:00");
        conversion.put("vc_codeoftargetfundname", "示例成长混合");
        StubServer.list("ftTrades").add(conversion);
        JSONObject confirmed = conversion.clone();
        confirmed.putAll(Map.of("vc_appsheetserialno", "20240306000098", "c_confirmflag", "3", "c_confirmflagname", "确认成功",
                "nd_nav", "1.2034", "vc_transactioncfmdate", "20240307", "vc_codeoftargetfund", "110011", "vc_codeoftargetfundname", "远航中小盘混合"));
        StubServer.list("ftTrades").add(confirmed);
        JSONObject intoBase = confirmed.clone();
        intoBase.putAll(Map.of("vc_appsheetserialno", "20240306000097", "vc_fundcode", "110011", "vc_fundname", "远航中小盘混合",
                "nd_nav", "5.4210", "vc_codeoftargetfund", "000002", "vc_codeoftargetfundname", "示例成长混合"));
        StubServer.list("ftTrades").add(intoBase);
        FundTradeActivity activity = start("process_transaction_record");
        await(() -> withText(activity, "基金转换  示例白酒指数") != null);
        assertTrue(withText(activity, "2024.03.06  250.00  待确认") != null);
        tap(withText(activity, "基金转换  示例白酒指数"));
        await(() -> shown(activity) instanceof TradeConvertDetailFragment && withText(activity, "预计 03-07 15:00") != null);
        // the records' kinds, touched on the screen: 转换 lists the conversions alone
        FundTradeActivity kinds = ofKind(R.id.ft_tradereq_convert_btn);
        await(() -> withText(kinds, "示例白酒指数 → 示例成长混合") != null);
        assertEquals("转换", ((TextView) kinds.findViewById(R.id.ft_tradereq_classify_type_text)).getText().toString());
        assertTrue(withText(kinds, "申购  示例白酒指数") == null);
        // a confirmed one: the shares in at the target's net value, and both net values
        tap(withText(kinds, "示例白酒指数 → 远航中小盘混合"));
        await(() -> shown(kinds) instanceof TradeConvertDetailFragment && withText(kinds, "确认转入份额：55.50份") != null);
        assertEquals("交易成功", ((TextView) kinds.findViewById(R.id.ft_trade_detail_trade_msg)).getText().toString());
        assertTrue(withText(kinds, "以03-06日净值") != null && withText(kinds, "1.2034(转出)\n5.4210(转入)") != null
                && withText(kinds, "成交") != null);
        // the page dragged up shows the second step whole
        FinanceTestSupport.drag(kinds, 440, 40);
        assertTrue(FinanceTestSupport.wholeOnScreen(withText(kinds, "确认转入份额：55.50份")));
        // one into a fund of the base's list: at its net value there, confirmed on the day the page forms
        FundTradeActivity again = ofKind(R.id.ft_tradereq_convert_btn);
        await(() -> withText(again, "远航中小盘混合 → 示例成长混合") != null);
        tap(withText(again, "远航中小盘混合 → 示例成长混合"));
        await(() -> withText(again, "确认转入份额：886.54份") != null);
        assertTrue(withText(again, "5.4210(转出)\n1.5287(转入)") != null && withText(again, "03-07（手续费：0.0）") != null);
    }

    /** A conversion in progress cancelled from its detail with the password: the page says so and loads again, cancelled. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aConversionInProgressIsCancelledFromItsDetail() {
        JSONObject conversion = StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").clone();
        conversion.putAll(Map.of("seq", "99", "vc_appsheetserialno", "20240307000099", "vc_businesscode", "036", "vc_businessname", "基金转换",
                "nd_applicationamount", "0.00", "nd_applicationvol", "250.00", "vc_codeoftargetfundname", "示例成长混合"));
        StubServer.list("ftTrades").add(conversion);
        FundTradeActivity activity = start("process_transaction_record");
        await(() -> withText(activity, "基金转换  示例白酒指数") != null);
        tap(withText(activity, "基金转换  示例白酒指数"));
        await(() -> shown(activity) instanceof TradeConvertDetailFragment && withText(activity, "撤单") != null);
        tap(withText(activity, "撤单"));
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, () -> "已撤单".equals(conversion.getString("c_confirmflagname")) && pad.isFinishing());
        await(() -> "交易已取消".equals(ShadowToast.getTextOfLatestToast()));
        TextView state = activity.findViewById(R.id.ft_trade_detail_trade_msg);
        await(() -> "已撤单".equals(state.getText().toString()));
    }

    @Test
    public void aWrongPasswordCancelsNothing() {
        android.app.Activity pad = cancel(start("process_transaction_record"), "654321");
        TextView error = pad.findViewById(R.id.fragment_pay_password_tv_error_hint);
        await(() -> error.getText().toString().contains("交易密码错误"));
        assertEquals("待确认", StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").getString("c_confirmflagname"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlansPaymentsAndAPaymentsDetailAreShown() {
        // the plan pays by the customer's second card
        StubServer.find("tradeCustomers", "custId", "100001").getJSONArray("plans").getJSONObject(0).put("transActionAccountId", "T100001-2");
        FundTradeActivity activity = start("process_dt_plan");
        await(() -> withText(activity, "每月5日扣款，下次扣款01月05日") != null);
        tap(withText(activity, "每月5日扣款，下次扣款01月05日"));
        await(() -> shown(activity) instanceof DtDetailListFragment);
        assertTrue(FinanceTestSupport.wholeOnScreen(withText(activity, "扣款记录")));
        android.widget.ListView payments = activity.findViewById(R.id.ft_dt_detail_list);
        await(() -> payments.getAdapter() != null && payments.getAdapter().getCount() == 3);
        // the title bar's refresh reloads the list: without payments it says so
        com.alibaba.fastjson.JSONArray all = (com.alibaba.fastjson.JSONArray) StubServer.list("ftPlanPayments").clone();
        StubServer.list("ftPlanPayments").clear();
        FundTradeTesting.touch(activity.findViewById(R.id.right_btn));
        await(() -> withText(activity, "暂无扣款记录") != null && withText(activity, "暂无扣款记录").isShown());
        assertTrue(FinanceTestSupport.wholeOnScreen(withText(activity, "暂无扣款记录")));
        StubServer.list("ftPlanPayments").addAll(all);
        FundTradeTesting.touch(activity.findViewById(R.id.right_btn));
        await(() -> payments.isShown() && payments.getAdapter().getCount() == 3);
        payments.measure(0, 0);
        payments.layout(0, 0, 480, 800);
        tap(payments.getChildAt(0));
        // the first payment's detail: its confirmed shares
        await(() -> shown(activity) instanceof TradeDtDetailFragment && withText(activity, "确认定投份额：351.58份") != null);
        assertTrue(withText(activity, "01-06（手续费：0.75）") != null);
        assertEquals("定投成功", ((TextView) activity.findViewById(R.id.ft_trade_dtdetail_trade_msg)).getText().toString());
        assertTrue(withText(activity, "示例农业银行(尾号5678)") != null);
        // its key reads what a touch does: a call to customer service
        assertEquals("tel:400-000-0000", serviceKeyTouched(activity).getDataString());
        FinanceTestSupport.drag(activity, 440, 40);
        assertTrue(FinanceTestSupport.wholeOnScreen(withText(activity, "确认定投份额：351.58份")));
    }

    @Test
    public void theBonusesAndTheirSumAreShown() {
        FundTradeActivity activity = start("bonusdetail");
        assertTrue(shown(activity) instanceof BonusDeatilFragment);
        TextView sum = activity.findViewById(R.id.ft_bonus_detail_available_text);
        await(() -> "150".equals(sum.getText().toString()));
        android.widget.ListView bonuses = ((android.view.View) activity.findViewById(R.id.ft_bonus_list_view)).findViewById(android.R.id.list);
        await(() -> bonuses.getAdapter() != null && bonuses.getAdapter().getCount() - bonuses.getHeaderViewsCount() - bonuses.getFooterViewsCount() == 2);
    }

    @Test
    public void withoutAPlanTheBestPlansFundsAreShown() {
        // as the account home opens it for a customer without plans
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        unnamed.WebViewLauncher.openDtPlanIntro(app);
        com.evtanix.android.bank.ifund.activity.DtActivity host = org.robolectric.Robolectric.buildActivity(
                com.evtanix.android.bank.ifund.activity.DtActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DtNoPlanFragment);
        android.widget.LinearLayout funds = host.findViewById(R.id.ft_noplanlist_dt_recommend_linearLayout);
        await(() -> funds.getChildCount() == 3);
        // the three funds of the best year of regular investment, best first
        assertEquals("晨光蓝筹股票", ((TextView) funds.getChildAt(0).findViewById(R.id.fund_name)).getText().toString());
        assertEquals("+14.58%", ((TextView) funds.getChildAt(0).findViewById(R.id.normal_dt_yield)).getText().toString());
        assertEquals("示例白酒指数", ((TextView) funds.getChildAt(2).findViewById(R.id.fund_name)).getText().toString());
        assertTrue(!host.isFinishing());
    }
}
