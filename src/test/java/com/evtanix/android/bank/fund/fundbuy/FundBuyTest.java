package com.evtanix.android.bank.fund.fundbuy;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.fund.pay.rechargesupercoin.SuperCoinFundBuySimpleFragment;
import com.evtanix.android.bank.fund.pay.selectionlist.SelectionListFragment;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.time.LocalTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FundBuyTest {

    static <T extends Activity> T started(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The buy page paid from the super-coin wallet shows the fee of the amount; the pad,
     * titled with the payment, names the paying sub-account with 切换 to its list of sub-accounts,
     * takes the trade password and the quick buy page buys with it from the sub-account chosen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyFromWallet() throws Exception {
        FundSession.logIn();
        final JSONObject sub = StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID)
                .getJSONObject("superCoin").getJSONArray("subAccounts").getJSONObject(0);
        final JSONObject other = new JSONObject().fluentPut("transactionAccountId", "TZ100001-2")
                .fluentPut("cardAccountId", "T100001-2").fluentPut("balance", 2000).fluentPut("quickUsed", 0);
        StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID).getJSONObject("superCoin").getJSONArray("subAccounts").add(other);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradeActivity.class)
                .putExtra("process", "buy").putExtra("code", "000002").putExtra("payment_type", 3);
        final FundTradeActivity buy = started(intent, FundTradeActivity.class);
        assertTrue(buy.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FundBuySelectFragment);
        assertTrue(until(() -> FundSession.answered()));
        ((NumInputBox) buy.findViewById(R.id.input_box)).setText("1000");
        assertTrue(until(() -> "0.00元".equals(text(buy, R.id.trade_fee_tx))));
        buy.findViewById(R.id.ft_buy_next_step).performClick();

        final PayPopActivity pad = started(shadowOf(buy).getNextStartedActivity(), PayPopActivity.class);
        final TextView account = pad.findViewById(R.id.change_super_coin_sub_account_tv);
        assertTrue(until(pad, () -> account.isShown()));
        assertEquals("付款账户：尾号1234 示例工商银行(1234)  切换", account.getText().toString());
        assertEquals("超级宝 尾号1234（可用1520.50元）", text(pad, R.id.act_pay_pop_tv_title));
        FundTradeTesting.touch(account);
        assertTrue(until(pad, () -> pad.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SelectionListFragment));
        View back = pad.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.act_pay_pop_iv_back);
        assertTrue(until(pad, () -> back.isShown()));
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(until(pad, () -> account.isShown()));
        FundTradeTesting.touch(account);
        final ListView list = pad.findViewById(R.id.data_list);
        assertTrue(until(pad, () -> list.isShown() && list.getChildCount() == 2));
        FundTradeTesting.touch(list.getChildAt(1));
        assertTrue(until(pad, () -> account.isShown() && "付款账户：尾号5678 示例农业银行(5678)  切换".equals(account.getText().toString())));
        ((TextView) pad.findViewById(R.id.fragment_pay_password_et)).setText(FundSession.PASSWORD);
        pad.findViewById(R.id.fragment_pay_password_btn_sure).performClick();
        assertTrue(until(pad, () -> shadowOf(buy).peekNextStartedActivity() != null));
        final SuperCoinDetailActivity quick = started(shadowOf(buy).getNextStartedActivity(), SuperCoinDetailActivity.class);
        assertTrue(quick.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SuperCoinFundBuySimpleFragment);
        final ViewGroup hints = quick.findViewById(R.id.trade_info_layout);
        assertTrue(until(() -> hints.getChildCount() > 0));
        // the value date: the trade day on or after today before 15:00, the one after today after it
        String hint = ((TextView) hints.getChildAt(0)).getText().toString();
        boolean after = LocalTime.now().getHour() >= 15;
        assertEquals((after ? "15:00后" : "15:00前") + "提交，按" + FundTradeTesting.tradeDay("yyyy年M月d日") + "净值确认", hint);
        quick.findViewById(R.id.btn_sure).performClick();
        assertTrue(until(() -> "1000.00".equals(other.getBigDecimal("balance").setScale(2).toPlainString())));
        assertEquals("1520.50", sub.getBigDecimal("balance").setScale(2).toPlainString());
        assertTrue(until(() -> quick.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyFundDetailsFragment));
    }

    /**
     * The buy page paid by card: the fund's minimum and the card's limit refused with their texts,
     * the fee of an amount within them at the fund's discounted rate.
     */
    @Test
    public void cardAmountChecks() throws Exception {
        FundTradeActivity buy = cardBuyPage();
        NumInputBox amount = buy.findViewById(R.id.input_box);
        amount.setText("5");
        assertEquals("最低购买10元", text(buy, R.id.error_message_layout));
        amount.setText("60000");
        assertEquals("超过银行卡单笔限额50000元", text(buy, R.id.error_message_layout));
        amount.setText("1000");
        assertEquals("", text(buy, R.id.error_message_layout));
        assertEquals("1.50元", text(buy, R.id.trade_fee_tx));
    }

    /** The buy page by card, the network lost while it is open: its data error shows. */
    @Test
    public void networkLostShowsTheDataError() throws Exception {
        FundTradeActivity buy = cardBuyPage();
        ConnectivityManager manager = (ConnectivityManager) buy.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        buy.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FundTradeTesting.idle();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.data_error).getVisibility());
    }

    /** An amount pasted with a leading zero and three decimals keeps its digits, cut to two decimals. */
    @Test
    public void pastedAmountKeepsItsDigits() throws Exception {
        FundTradeActivity buy = cardBuyPage();
        NumInputBox amount = buy.findViewById(R.id.input_box);
        amount.setText("01000.567");
        assertEquals("1000.56", text(buy, R.id.input_edit_text));
        assertEquals("", text(buy, R.id.error_message_layout));
    }

    /** The buy page of 000002 paid by card, for the logged-in user, once the server has answered. */
    private static FundTradeActivity cardBuyPage() throws Exception {
        FundSession.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradeActivity.class)
                .putExtra("process", "buy").putExtra("code", "000002");
        FundTradeActivity buy = started(intent, FundTradeActivity.class);
        assertTrue(until(() -> FundSession.answered()));
        return buy;
    }
}
