package com.evtanix.android.bank.fund.supercoin;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.fund.pay.sms.SMSVerificationCodeFragment;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailFragment;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailListFragment;
import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity;
import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnOutFragment;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinEarningFragment;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinHomePageFragment;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinIntroduceFragment;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.widget.NumberInputField;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.view.BankSpinner;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperCoinTest {

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that the screen started, started as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static SuperCoinActivity home() throws Exception {
        final SuperCoinActivity activity = Robolectric.buildActivity(SuperCoinActivity.class).setup().get();
        assertTrue(until(() -> page(activity) instanceof SuperCoinHomePageFragment
                && text(activity, R.id.fragment_super_coin_home_page_tv_my_remaining_money).length() > 2));
        return activity;
    }

    private static JSONArray orders() {
        return StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID)
                .getJSONObject("superCoin").getJSONArray("orders");
    }

    /** Types the trade password into the pay popup's pad and confirms it. */
    static void pay(PayPopActivity pad, String password) {
        ((EditText) pad.findViewById(R.id.fragment_pay_password_et)).setText(password);
        pad.findViewById(R.id.fragment_pay_password_btn_sure).performClick();
    }

    /** Whether the amount typed in the field is drawn 4.5:1 or more against the field's background. */
    static boolean typedReadable(NumberInputField field) {
        int background = ((ColorDrawable) field.getChildAt(0).getBackground()).getColor();
        return ColorUtils.calculateContrast(((EditText) field.findViewById(R.id.edit_text)).getCurrentTextColor(), background) >= 4.5;
    }

    /**
     * Nobody logged in sees the introduction; the customer with a wallet sees its figures, and its help key
     * reads 帮助, whole on the screen, and opens the help page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void walletHome() throws Exception {
        FundSession.start();
        final SuperCoinActivity guest = Robolectric.buildActivity(SuperCoinActivity.class).setup().get();
        assertTrue(until(() -> page(guest) instanceof SuperCoinIntroduceFragment));

        FundSession.logIn();
        SuperCoinActivity home = home();
        assertEquals("1520.50", text(home, R.id.fragment_super_coin_home_page_tv_my_remaining_money));
        View help = home.findViewById(R.id.fragment_super_coin_home_page_iv_help);
        assertTrue(FinanceTestSupport.touchedByWord(help, "帮助"));
        assertEquals(BrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Turning money in from the home page, with the trade password, adds an order and opens its
     * detail; the amount typed is readable and 清除 empties it; from a card that confirms by SMS, the
     * code is asked for first.
     */
    @Test
    public void turnIn() throws Exception {
        FundSession.logIn();
        int before = orders().size();
        SuperCoinActivity home = home();
        home.findViewById(R.id.fragment_super_coin_home_page_tv_turn_in).performClick();
        final SuperCoinTurnActivity turn = next(home, SuperCoinTurnActivity.class);
        final NumberInputField amount = turn.findViewById(R.id.number_input_field);
        assertTrue(until(() -> text(turn, R.id.protect_text).length() > 0));
        amount.setText("200");
        assertTrue(typedReadable(amount));
        FundTradeTesting.touch(amount.findViewById(R.id.clear_image));
        assertEquals("", ((EditText) amount.findViewById(R.id.edit_text)).getText().toString());
        amount.setText("200");
        assertTrue(until(() -> turn.findViewById(R.id.confirm_btn).isEnabled()));
        turn.findViewById(R.id.confirm_btn).performClick();

        PayPopActivity pad = next(turn, PayPopActivity.class);
        pay(pad, FundSession.PASSWORD);
        assertTrue(until(() -> orders().size() == before + 1));
        assertTrue(until(pad, () -> page(turn) instanceof SuperCoinDetailFragment));
        assertEquals("1720.50", subAccount().getBigDecimal("balance").setScale(2).toPlainString());

        // from the card that confirms by SMS, the wallet fund's level raised above the customer's 3:
        // the over-risk question first, then the code page, whose code confirms the order
        StubServer.find("funds", "code", StubServer.state().getJSONObject("superCoinFund").getString("fundCode")).put("risk", 4);
        home.findViewById(R.id.fragment_super_coin_home_page_tv_turn_in).performClick();
        final SuperCoinTurnActivity smsTurn = next(home, SuperCoinTurnActivity.class);
        assertTrue(until(() -> text(smsTurn, R.id.protect_text).length() > 0));
        ((ListView) ((BankSpinner) smsTurn.findViewById(R.id.bank_select_layout)).findView(R.id.spinner_content))
                .performItemClick(null, 1, 1);
        ((NumberInputField) smsTurn.findViewById(R.id.number_input_field)).setText("350");
        assertTrue(until(() -> smsTurn.findViewById(R.id.confirm_btn).isEnabled()));
        smsTurn.findViewById(R.id.confirm_btn).performClick();
        assertTrue(FundTradeTesting.dialogText().contains(smsTurn.getString(R.string.ifund_over_risk_default)));
        FundTradeTesting.tapInDialog(smsTurn.getString(R.string.ifund_keep_on_buying));
        PayPopActivity smsPad = next(smsTurn, PayPopActivity.class);
        pay(smsPad, FundSession.PASSWORD);
        assertTrue(until(smsPad, () -> page(smsTurn) instanceof SMSVerificationCodeFragment));
        final JSONObject order = orders().getJSONObject(before + 1);
        assertEquals("T100001-2", order.getString("accountId"));
        JSONArray codes = StubServer.list("smsCodes");
        ((EditText) smsTurn.findViewById(R.id.input_edit)).setText(codes.getJSONObject(codes.size() - 1).getString("code"));
        assertTrue(until(() -> shadowOf(smsTurn).peekNextStartedActivity() != null));
        assertEquals("1", order.getString("confirmFlag"));
        next(smsTurn, SuperCoinDetailActivity.class);
    }

    /**
     * Turning money out to the card (the quick way, the default) on a 320x470 screen: an amount
     * typed by its keys past the quick limit gets its word; the amount typed readable is confirmed by
     * 确认转出, whole after a drag. Where the order fails, its detail's 联系客服 opens the feedback page
     * and 重试 brings back the turn-out, whose order lowers the wallet by the amount.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turnOut() throws Exception {
        FundSession.logIn();
        final int before = orders().size();
        SuperCoinActivity home = home();
        home.findViewById(R.id.fragment_super_coin_home_page_tv_turn_out).performClick();
        final SuperCoinTurnActivity turn = next(home, SuperCoinTurnActivity.class);
        assertTrue(until(() -> FundSession.answered() && text(turn, R.id.balance_text).length() > 0));
        NumberInputField amount = turn.findViewById(R.id.number_input_field);
        typeByKeys(amount, "2000");
        assertTrue(FundTradeTesting.withText(turn, turn.getString(R.string.ifund_over_day_turn_out_redemption_max_limit)) != null);
        assertFalse(turn.findViewById(R.id.confirm_btn).isEnabled());
        FundTradeTesting.touch(amount.findViewById(R.id.clear_image));
        typeByKeys(amount, "250");
        assertTrue(typedReadable(amount));
        final TextView confirm = FundTradeTesting.withText(turn, "确认转出");
        assertTrue(until(confirm::isEnabled));
        FinanceTestSupport.dragIntoSight(turn, confirm);
        assertTrue(FinanceTestSupport.wholeOnScreen(confirm) && FinanceTestSupport.linesWhole(confirm));
        FundTradeTesting.touch(confirm);

        PayPopActivity pad = next(turn, PayPopActivity.class);
        pay(pad, FundSession.PASSWORD);
        assertTrue(until(() -> orders().size() == before + 1));
        // the fund company turns the order down with its reason, and the money goes back
        orders().getJSONObject(before).fluentPut("confirmFlag", "3").put("retMsg", "银行卡状态异常");
        subAccount().put("balance", subAccount().getBigDecimal("balance").add(new BigDecimal("250")));
        assertTrue(until(pad, () -> page(turn) instanceof SuperCoinDetailFragment && FundSession.answered()));
        for (String key : new String[] {"联系客服", "重试"}) {
            TextView shown = FundTradeTesting.withText(turn, key);
            FinanceTestSupport.dragIntoSight(turn, shown);
            assertTrue(key, FinanceTestSupport.wholeOnScreen(shown) && FinanceTestSupport.linesWhole(shown));
            FundTradeTesting.touch(shown);
        }
        assertEquals(BrowserActivity.class.getName(), shadowOf(turn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(until(() -> page(turn) instanceof SuperCoinTurnOutFragment));
        FinanceTestSupport.dragIntoSight(turn, confirm);
        FundTradeTesting.touch(confirm);

        PayPopActivity again = next(turn, PayPopActivity.class);
        pay(again, FundSession.PASSWORD);
        assertTrue(until(again, () -> page(turn) instanceof SuperCoinDetailFragment));
        assertEquals(before + 2, orders().size());
        assertEquals("1270.50", subAccount().getBigDecimal("balance").setScale(2).toPlainString());
    }

    /** Presses the amount box and types the amount by its keys, as the keyboard sends them. */
    private static void typeByKeys(NumberInputField field, String amount) {
        FundTradeTesting.typeByKeys(field.findViewById(R.id.edit_text), amount);
    }

    /** The wallet's first sub-account, as the trade server keeps it. */
    private static JSONObject subAccount() {
        return StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID)
                .getJSONObject("superCoin").getJSONArray("subAccounts").getJSONObject(0);
    }

    /**
     * The home page's order list shows 20 orders a page, a pull up adds the next page, and an
     * order opens its detail with its time line.
     */
    @Test
    public void orderList() throws Exception {
        FundSession.logIn();
        JSONArray orders = orders();
        for (int i = 0; i < 24; i++) {
            JSONObject order = (JSONObject) orders.getJSONObject(0).clone();
            order.put("appSheetSerialNo", "SC2024030200" + (1000 + i));
            order.put("confirmFlag", "0");
            orders.add(order);
        }
        SuperCoinActivity home = home();
        home.findViewById(R.id.right_text).performClick();
        final SuperCoinDetailActivity list = next(home, SuperCoinDetailActivity.class);
        final SuperCoinDetailListFragment page = (SuperCoinDetailListFragment) page(list);
        final PullToRefreshListView rows = list.findViewById(R.id.list_view);
        assertTrue(until(() -> FundSession.answered() && rows.getRefreshableView().getAdapter().getCount() == 21)); // the pull header and 20 rows

        page.onPullUpToRefresh(rows);
        assertTrue(until(() -> rows.getRefreshableView().getAdapter().getCount() == 26));
        ListView view = rows.getRefreshableView();
        view.performItemClick(view, 25, view.getAdapter().getItemId(25));
        assertTrue(until(() -> page(list) instanceof SuperCoinDetailFragment
                && shows(list.getWindow().getDecorView(), "转入成功")));
    }

    /**
     * The home's 累计收益 opens the wallet's earnings by day, newest first; dragging the page
     * shows every day, down to the oldest, whole on the screen (its row opens nothing). The home's
     * sub-account list is as tall as its rows.
     */
    @Test
    public void earnings() throws Exception {
        FundSession.logIn();
        JSONArray yields = StubServer.state().getJSONObject("superCoinFund").getJSONArray("yields");
        for (int day = 7; day <= 20; day++) {
            yields.add(new JSONObject().fluentPut("date", String.format("2024-03-%02d", day)).fluentPut("yield7", 2.1));
        }
        StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID).getJSONObject("superCoin").getJSONArray("subAccounts")
                .add(new JSONObject().fluentPut("cardAccountId", "T100001-2").fluentPut("balance", 200));
        final SuperCoinActivity home = home();
        final ListView subAccounts = home.findViewById(R.id.view_super_coin_sub_account_all_display_list_view);
        assertTrue(until(() -> subAccounts.getChildCount() == 2));
        assertEquals(subAccounts.getChildAt(1).getBottom(), subAccounts.getHeight());
        FundTradeTesting.touch(home.findViewById(R.id.fragment_super_coin_home_page_fl_add_up_earn));
        final ListView days = home.findViewById(R.id.fragment_super_coin_earning_all_display_list_view);
        assertTrue(until(() -> days != null && days.getAdapter().getCount() == yields.size()));
        Set<String> seen = new HashSet<>();
        for (int drag = 0; drag < 12; drag++) {
            FundTradeTesting.idle();
            for (int row = 0; row < days.getChildCount(); row++) {
                if (FinanceTestSupport.wholeOnScreen(days.getChildAt(row))) {
                    seen.add(text(days.getChildAt(row), R.id.view_super_coin_earning_tv_data));
                }
            }
            FinanceTestSupport.drag(home, 400, 250);
        }
        assertEquals(yields.size(), seen.size());
        View oldest = days.getChildAt(days.getChildCount() - 1);
        assertEquals("2024-03-04", text(oldest, R.id.view_super_coin_earning_tv_data));
        assertTrue(FinanceTestSupport.wholeOnScreen(oldest));
        FundTradeTesting.touch(oldest);
        assertTrue(page(home) instanceof SuperCoinEarningFragment && shadowOf(home).peekNextStartedActivity() == null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
