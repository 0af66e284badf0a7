package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.SybActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The cash-management fund (Syb): holdings and trades, cash out, top up. */
@RunWith(RobolectricTestRunner.class)
public class SybTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        // the account's watch list, kept by the server from another phone
        FundTradeTesting.syncUserOfTheAccount("100007");
        StubServer.list("fundWatchlists").add(JSON.parseObject("{\"userid\":\"100007\",\"codes\":[\"519066\",\"040046\"]}"));
        FundTradeTesting.logIn();
    }

    /** The cash-out page of the Syb holding, its data in. */
    static ActivityController<FundTradeActivity> cashOutPage() {
        Bundle holding = new Bundle();
        holding.putString("fundCode", "000001");
        holding.putString("fundname", "示例货币基金");
        holding.putString("transActionAccountId", "T100001-1");
        ActivityController<FundTradeActivity> screen = Robolectric.buildActivity(FundTradeActivity.class,
                FundTradeTesting.intent("SYBRedemption").putExtra("bundle", holding)).setup();
        EditText amount = screen.get().findViewById(R.id.input_edit_text);
        await(() -> amount.getHint() != null && amount.getHint().length() > 0);
        return screen;
    }

    /** Touches the cash-out way's key, whole on the screen, and sees it chosen, its word read on its fill as drawn. */
    static void chooseWay(FundTradeActivity activity, int id) {
        RadioButton way = activity.findViewById(id);
        assertTrue(FinanceTestSupport.wholeOnScreen(way));
        touch(way);
        assertTrue(way.isChecked());
        Bitmap shot = FinanceTestSupport.drawnScreen(way);
        int[] at = new int[2];
        way.getLocationInWindow(at);
        int fill = shot.getPixel(at[0] + way.getWidth() - 2, at[1] + way.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(way.getCurrentTextColor(), fill) >= 4.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSybIsCashedOutToTheCard() {
        ActivityController<FundTradeActivity> screen = cashOutPage();
        FundTradeActivity activity = screen.get();
        // the normal way is chosen by a finger
        chooseWay(activity, R.id.ft_syb_selecte_normalcash);
        EditText amount = activity.findViewById(R.id.input_edit_text);
        amount.setText("500");
        assertEquals(24 * amount.getResources().getDisplayMetrics().scaledDensity, amount.getTextSize(), 0.5f);
        tap(activity.findViewById(R.id.ft_syb_enchash_conifrm_btn));
        screen.pause();
        // a wrong password first: the pad says so and takes the right one
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, "654321");
        TextView error = pad.findViewById(R.id.fragment_pay_password_tv_error_hint);
        await(() -> error.getText().toString().contains("交易密码错误"));
        ((EditText) pad.findViewById(R.id.fragment_pay_password_et)).setText(FundTradeTesting.PASSWORD);
        touch(pad.findViewById(R.id.fragment_pay_password_btn_sure));
        FundTradeTesting.awaitDrawn(pad, pad::isFinishing);
        screen.resume();
        await(() -> shown(activity) instanceof SybEnchashmentThirdFragment);
        assertEquals("1500.00", TradeTest.holding("000001").getString("availableVol"));
        await(() -> FundTradeTesting.withText(activity, "以" + FundTradeTesting.tradeDay("MM-dd") + "日净值成交") != null);
        assertNotNull(FundTradeTesting.withText(activity, FundTradeTesting.tradeDay("MM月dd日") + " 23:59"));
        // the result page's 交易详情 opens the cash-out's detail, the card's payment expected by the same time
        touch(FundTradeTesting.withText(activity, "交易详情"));
        assertTrue(shown(activity) instanceof TradeRedemptionDetailFragment);
        await(() -> FundTradeTesting.withText(activity, "预计 " + FundTradeTesting.tradeDay("MM-dd") + " 23:59") != null);
        // it reads each label beside the value it names, the shares with their unit on one line
        TextView shares = activity.findViewById(R.id.ft_trade_detail_applicationamount);
        assertTrue(RecordsTest.beside(FundTradeTesting.withText(activity, "赎回份额"), shares) && "500.00".contentEquals(shares.getText())
                && RecordsTest.beside(shares, FundTradeTesting.withText(activity, "份"))
                && RecordsTest.beside(FundTradeTesting.withText(activity, "申请编号"), activity.findViewById(R.id.ft_trade_detail_appsheetserialno)));
        // the page dragged up to its end shows that last step whole, its arrival day and time with it
        FinanceTestSupport.drag(activity, 440, 40);
        FinanceTestSupport.drag(activity, 440, 40);
        assertTrue(FinanceTestSupport.wholeOnScreen(FundTradeTesting.withText(activity, "银行打款")));
        assertTrue(FinanceTestSupport.wholeOnScreen(FundTradeTesting.withText(activity, "预计 " + FundTradeTesting.tradeDay("MM-dd") + " 23:59")));
        // the customer, who did not keep the login, is still logged in: the account home opens on the account
        assertTrue(unnamed.FundTradeHelper.isLoggedIn(activity));
        assertTrue(shown(FundTradeTesting.start("myaccount")) instanceof MyAccountFragment);
    }

    /** A fund that cashes out fast: 快速取现, touched, with the protocol ticked, pays 500 of a 1800.00 holding at once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSybIsCashedOutFastByItsWay() {
        StubServer.find("ftSybFunds", "fundCode", "000001").put("fastcash", "0");
        TradeTest.holding("000001").put("availableVol", "1800.00");
        ActivityController<FundTradeActivity> screen = cashOutPage();
        FundTradeActivity activity = screen.get();
        chooseWay(activity, R.id.ft_syb_selecte_fastcash);
        touch(activity.findViewById(R.id.ft_syb_enchash_protocol_checkbox));
        ((EditText) activity.findViewById(R.id.input_edit_text)).setText("500");
        tap(activity.findViewById(R.id.ft_syb_enchash_conifrm_btn));
        screen.pause();
        android.app.Activity pad = FundTradeTesting.payWithPassword(activity, FundTradeTesting.PASSWORD);
        FundTradeTesting.awaitDrawn(pad, pad::isFinishing);
        screen.resume();
        await(() -> FundTradeTesting.withText(activity, "快速取现成功") != null);
        assertNotNull(FundTradeTesting.withText(activity, "500元"));
        assertEquals("1300.00", TradeTest.holding("000001").getString("availableVol"));
    }

    /** The top-up page of the Syb fund with the amount and the password typed, confirmed. */
    static FundTradeActivity topUp(String amount, String password) {
        FundTradeActivity activity = FundTradeTesting.start("process_syb_recharge_fragment_fund_trade_activity", "code", "000001");
        await(() -> FundTradeTesting.withText(activity, "示例工商银行(1234)\n单笔5万元/日20万") != null);
        // the page asks for its data twice: both answers are in before the amount is typed
        FundTradeTesting.settle(500);
        ((EditText) activity.findViewById(R.id.ft_syb_recharge_ammount_edit)).setText(amount);
        ((EditText) activity.findViewById(R.id.ft_syb_recharge_pwd_edit)).setText(password);
        tap(activity.findViewById(R.id.ft_syb_recharge_conifrm_btn));
        return activity;
    }

    static JSONObject lastTrade() {
        return (JSONObject) StubServer.list("ftTrades").get(StubServer.list("ftTrades").size() - 1);
    }

    @Test
    public void theSybIsToppedUpFromTheCard() {
        // the fund's own level, here above the customer's 3, is asked about first
        StubServer.find("funds", "code", "000001").put("risk", 4);
        FundTradeActivity activity = topUp("1000", FundTradeTesting.PASSWORD);
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_over_risk_default)));
        FundTradeTesting.tapInDialog(activity.getString(R.string.ifund_keep_on_buying));
        await(() -> shown(activity) instanceof SybRechargeThirdFragment);
        // the order, then its payment withheld from the card
        assertEquals("000001", lastTrade().getString("vc_fundcode"));
        assertEquals("1000.00", lastTrade().getString("nd_applicationamount"));
        assertEquals("1", lastTrade().getString("payStatus"));
        await(() -> FundTradeTesting.withText(activity, "以" + FundTradeTesting.tradeDay("MM-dd") + "日净值成交") != null);
    }

    /** The top-up page of the Syb fund, its fund row touched: the picker of the 收益宝 funds opens over it. */
    static FundTradeActivity fundPicker() {
        FundTradeActivity activity = FundTradeTesting.start("process_syb_recharge_fragment_fund_trade_activity", "code", "000001");
        View row = activity.findViewById(R.id.select_fund_layout);
        await(row::hasOnClickListeners);
        FinanceTestSupport.dragIntoSight(activity, row);
        assertTrue(FinanceTestSupport.wholeOnScreen(row));
        touch(row);
        await(() -> FundTradeTesting.withText(activity, "安盈货币B") != null);
        assertTrue(shown(activity) instanceof SybRechargeFundListFragment);
        return activity;
    }

    /** The top-up page's fund row opens the 收益宝 funds, the shown one marked; a paused one is refused there, and 返回 keeps the fund; the page's back key, atop it, closes it. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTopUpsFundRowAndBackKeyAnswerAFinger() {
        StubServer.find("ftSybFunds", "fundCode", "000009").put("fundStatus", "4");
        FundTradeActivity activity = fundPicker();
        assertNotNull(FundTradeTesting.withText(activity, "示例货币基金 ✓"));
        touch(FundTradeTesting.withText(activity, "安盈货币B"));
        await(() -> "× 该基金暂停申购，看看其他的吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof SybRechargeFundListFragment);
        assertTrue(FinanceTestSupport.touchedByWord(activity.findViewById(R.id.left_btn), "返回"));
        TextView name = activity.findViewById(R.id.fundname);
        await(() -> "示例货币基金".equals(name.getText().toString()));
        FundTradeTesting.settle(500);
        assertEquals("示例货币基金", name.getText().toString());
        View back = activity.findViewById(R.id.left_btn);
        int[] backAt = new int[2];
        int[] amountAt = new int[2];
        back.getLocationInWindow(backAt);
        activity.findViewById(R.id.ft_syb_recharge_ammount_edit).getLocationInWindow(amountAt);
        assertTrue(backAt[1] < amountAt[1]);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(activity.isFinishing());
    }

    /** Another fund chosen in the top-up's picker is shown with its yield and least amount, and a top-up typed by keys, its password in dots, buys it. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFundChosenInTheTopUpsPickerIsToppedUp() {
        FundTradeActivity activity = fundPicker();
        touch(FundTradeTesting.withText(activity, "安盈货币B"));
        await(() -> shown(activity) instanceof SybRechargeFragment);
        TextView name = activity.findViewById(R.id.fundname);
        await(() -> "安盈货币B".equals(name.getText().toString()));
        FundTradeTesting.settle(500);
        assertEquals("1.986%", ((TextView) activity.findViewById(R.id.yield)).getText().toString());
        assertEquals("100.00元起购", ((TextView) activity.findViewById(R.id.minbuy_str)).getText().toString());
        FundTradeTesting.typeByKeys(activity.findViewById(R.id.ft_syb_recharge_ammount_edit), "200");
        EditText password = activity.findViewById(R.id.ft_syb_recharge_pwd_edit);
        FundTradeTesting.typeByKeys(password, FundTradeTesting.PASSWORD);
        // the last digit typed shows for a moment, as on a phone
        FundTradeTesting.settle(2000);
        assertEquals("••••••", password.getLayout().getText().toString());
        tap(activity.findViewById(R.id.ft_syb_recharge_conifrm_btn));
        await(() -> shown(activity) instanceof SybRechargeThirdFragment);
        assertEquals("000009", lastTrade().getString("vc_fundcode"));
        assertEquals("200.00", lastTrade().getString("nd_applicationamount"));
    }

    /** A card whose bank states no single limit is shown on the top-up by its name alone. */
    @Test
    public void aCardWithoutASingleLimitIsShownOnTheTopUp() {
        StubServer.find("tradeCustomers", "custId", "100001").getJSONArray("cards").getJSONObject(0).put("one_limit", "");
        FundTradeActivity activity = FundTradeTesting.start("process_syb_recharge_fragment_fund_trade_activity", "code", "000001");
        await(() -> FundTradeTesting.withText(activity, "示例工商银行(1234)\n") != null);
        assertTrue(shown(activity) instanceof SybRechargeFragment);
    }

    @Test
    public void aWrongPasswordTopsUpNothing() {
        int trades = StubServer.list("ftTrades").size();
        FundTradeActivity activity = topUp("1000", "654321");
        await(() -> FundTradeTesting.dialogText().contains(activity.getString(R.string.ifund_ft_dialog_password_error)));
        assertTrue(shown(activity) instanceof SybRechargeFragment);
        assertEquals(trades, StubServer.list("ftTrades").size());
    }

    @Test
    public void theSybHoldingAndItsTradesAreShown() {
        SybActivity syb = Robolectric.buildActivity(SybActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SybActivity.class).putExtra("process", "process_syb_home")).setup().get();
        TextView value = syb.findViewById(R.id.ft_syb_fund_value_text);
        await(() -> "2000.00".equals(value.getText().toString()));
        assertEquals("+0.11", ((TextView) syb.findViewById(R.id.ft_syb_zrsy_text)).getText().toString());
        assertEquals("+35.20", ((TextView) syb.findViewById(R.id.ft_syb_fund_income_text)).getText().toString());
        assertTrue(FundTradeTesting.withText(syb, "示例货币基金（000001）") != null);
        // the trades: the Syb fund's buy
        tap(syb.findViewById(R.id.right_text));
        await(() -> FundTradeTesting.withText(syb, "2024.02.20  2000.00元  确认成功") != null);
        assertTrue(FundTradeTesting.withText(syb, "申购  示例货币基金") != null);
    }

    /** A new customer's 收益宝 item on the account home opens the introduction, whose ruler, dragged, sets the amount that 充值 buys. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewCustomersSybIntroductionBuysTheAmountSetOnItsRuler() {
        StubServer.find("ftCustomers", "custId", "100001").put("sybFlag", "0");
        FundTradeActivity home = FundTradeTesting.start("myaccount");
        await(() -> "22007.10".equals(((TextView) home.findViewById(R.id.ft_myaccount_total_value_text)).getText().toString()));
        touch(home.findViewById(R.id.ft_myaccount_syb_item_layout));
        SybActivity intro = Robolectric.buildActivity(SybActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText amount = intro.findViewById(R.id.buy_money_edit_text);
        await(() -> "10000".equals(amount.getText().toString()));
        // the fund's page, the amount and the ruler whole on the screen, and no failure text after the good load
        for (int id : new int[] {R.id.income_treasure_view_pager, R.id.buy_money_edit_text, R.id.decimal_scale_ruler_view}) {
            View part = intro.findViewById(id);
            assertTrue(FinanceTestSupport.wholeOnScreen(part) && part.getHeight() > 0);
        }
        assertTrue(FundTradeTesting.withText(intro, "示例货币基金") != null);
        assertTrue(FundTradeTesting.withText(intro, "加载失败 点击重试") == null);
        // a finger drags the ruler to its left end, below the least amount, then three ticks left of the start, slowly: 3000 more
        View ruler = intro.findViewById(R.id.decimal_scale_ruler_view);
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float y = at[1] + ruler.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 200, 0}, {MotionEvent.ACTION_MOVE, 300, 500},
                {MotionEvent.ACTION_MOVE, 170, 1000}, {MotionEvent.ACTION_MOVE, 170, 1500}, {MotionEvent.ACTION_UP, 170, 1500}}) {
            ruler.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + step[2], step[0], step[1], y, 0));
            if (step[1] == 300) {
                // the hint shows with its small pointer (12x6 dp) just under it, and the ruler still on the screen
                FundTradeTesting.idle();
                View hint = intro.findViewById(R.id.below_min_buy_hint);
                View pointer = intro.findViewById(R.id.syb_triangle_view);
                int[] hintAt = new int[2];
                int[] pointerAt = new int[2];
                hint.getLocationInWindow(hintAt);
                pointer.getLocationInWindow(pointerAt);
                float dp = intro.getResources().getDisplayMetrics().density;
                assertTrue(hint.isShown() && pointer.isShown() && FinanceTestSupport.wholeOnScreen(ruler));
                assertEquals((int) (12 * dp) + "x" + (int) (6 * dp), pointer.getWidth() + "x" + pointer.getHeight());
                assertEquals(hintAt[1] + hint.getHeight(), pointerAt[1]);
            }
        }
        assertEquals("13000", amount.getText().toString());
        touch(intro.findViewById(R.id.recharge_btn));
        FundTradeActivity buy = FundTradeTesting.start(shadowOf(intro).getNextStartedActivity());
        await(() -> "13000.00".equals(((EditText) buy.findViewById(R.id.input_edit_text)).getText().toString()));
        tap(buy.findViewById(R.id.ft_buy_next_step));
        TradeTest.confirmAndPay(buy);
        assertEquals("000001", lastTrade().getString("vc_fundcode"));
        assertEquals("13000.00", lastTrade().getString("nd_applicationamount"));
    }

    /** A money fund's holding with its buy button: its 收益宝 buy screen's two tabs, on the screen, switch its list; a fund is found by name or code. */
    @Test
    public void theSybBuysAFundFoundByNameOrCode() {
        FundTradeActivity activity = TradeTest.holdingPage("示例货币基金");
        touch(activity.findViewById(R.id.ft_buy_btn));
        await(() -> shown(activity) instanceof ShouyibaoBuyFragment);
        // the first login on the phone brought the account's watch list, whose tab is chosen
        ListView watched = activity.findViewById(R.id.bottom_listview);
        await(() -> watched.getAdapter().getCount() == 2);
        assertEquals("晨光蓝筹股票（519066）", watched.getAdapter().getItem(0));
        // the looked-at funds' tab has none
        touch(FundTradeTesting.withText(activity, "浏览记录"));
        assertTrue(FundTradeTesting.withText(activity, "晨光蓝筹股票（519066）") == null);
        assertTrue(FundTradeTesting.withText(activity, "暂无记录") != null);
        touch(FundTradeTesting.withText(activity, "我的自选"));
        assertTrue(FundTradeTesting.withText(activity, "晨光蓝筹股票（519066）") != null);

        EditText keyword = activity.findViewById(R.id.scan_fund_info);
        ListView found = activity.findViewById(R.id.fund_list);
        keyword.setText("晨光");
        await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 4);
        keyword.setText("0500");
        await(() -> found.getAdapter().getCount() == 1);
        assertEquals("远航沪深300", ((java.util.Map<?, ?>) found.getAdapter().getItem(0)).get("name"));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("050002", shadowOf(activity).getNextStartedActivity().getStringExtra("code"));

        keyword.setText("黄金");
        await(() -> FundTradeTesting.withText(activity, "没有找到相关基金") != null);
        assertEquals(View.GONE, found.getVisibility());
    }
}
