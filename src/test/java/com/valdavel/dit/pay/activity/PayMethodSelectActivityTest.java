package com.valdavel.dit.pay.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.finance.puhui.ui.AddBankCardActivity;
import com.valdavel.dit.finance.puhui.ui.ChoiceBankActivity;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayMethodData;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.widegts.pay.PasswordView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

import stubserver.StubServer;

/** From the cashier, choosing another black card method comes back to the cashier; a card added there is offered. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodSelectActivityTest {
    @Before
    public void setUp() throws Exception {
        ServicesTesting.logIn();
    }

    @Test
    public void theChosenMethodReachesTheCashier() throws Exception {
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent()
                .putExtra("orderId", "P2024030001").putExtra("orderType", "3")).setup().get();
        ServicesTesting.settle();
        cashier.findViewById(R.id.rl_pay_method_select).performClick();
        Intent next = shadowOf(cashier).getNextStartedActivity();
        PayMethodSelectActivity select = Robolectric.buildActivity(PayMethodSelectActivity.class, next).setup().get();
        ServicesTesting.settle();

        RecyclerView rv = select.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The credit line's row: 168 less its 10 off is within its 1000 quota.
        RecyclerView.ViewHolder credit = rv.findViewHolderForAdapterPosition(2);
        assertEquals("分期支付", ((TextView) credit.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(credit.itemView.findViewById(R.id.rl_pay_method_select).isEnabled());
        credit.itemView.findViewById(R.id.rl_pay_method_select).performClick();
        ServicesTesting.settle();

        assertTrue(select.isFinishing());
        assertEquals("分期支付", ((TextView) cashier.findViewById(R.id.tv_pay_channel_name)).getText().toString());
        assertEquals("黑卡支付 ¥158.00元", ((TextView) cashier.findViewById(R.id.tv_pay_confirm)).getText().toString());
        assertTrue(cashier.findViewById(R.id.rl_black_card_pay).isSelected());
    }

    @Test
    public void aCardAddedAtTheCashierIsOfferedByIt() throws Exception {
        // a user who has bound one card and has no credit line of the finance section
        StubServer.list("financeAccounts").remove(StubServer.find("financeAccounts", "userId", 1));
        PreferenceUtils.put("user_psw", true);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent()
                .putExtra("orderId", "P2024030001").putExtra("orderType", "3")).setup().get();
        ServicesTesting.settle();
        cashier.findViewById(R.id.rl_pay_method_select).performClick();
        PayMethodSelectActivity select = Robolectric.buildActivity(PayMethodSelectActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView rv = select.findViewById(R.id.rv);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 3));

        // "+ 添加银行卡" under the wallet, the pay password, then the card screen
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_bind_card_layout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.rl_bank).performClick();
        Intent chooseIntent = shadowOf(add).getNextStartedActivity();
        ChoiceBankActivity choose = Robolectric.buildActivity(ChoiceBankActivity.class, chooseIntent).setup().get();
        RecyclerView banks = choose.findViewById(R.id.rv);
        assertTrue(await(() -> banks.getAdapter().getItemCount() == 3));
        ServicesTesting.settle();
        banks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root).performClick();
        shadowOf(add).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ((EditText) add.findViewById(R.id.et_card_no)).setText("6227000011112222");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        ServicesTesting.settle();
        add.findViewById(R.id.tv_get_code).performClick();
        JSONArray sms = StubServer.list("smsCodes");
        assertTrue(await(() -> !sms.isEmpty() && "13900000009".equals(sms.getJSONObject(sms.size() - 1).getString("phone"))));
        ((EditText) add.findViewById(R.id.et_code)).setText(sms.getJSONObject(sms.size() - 1).getString("code"));
        ServicesTesting.settle();
        add.findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(add::isFinishing));

        // the cashier's methods now offer paying with the card
        ServicesTesting.settle();
        cashier.findViewById(R.id.rl_pay_method_select).performClick();
        PayMethodSelectActivity again = Robolectric.buildActivity(PayMethodSelectActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView methods = again.findViewById(R.id.rv);
        assertTrue(await(() -> methods.getAdapter().getItemCount() == 3));
        ServicesTesting.settle();
        View card = methods.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("银行卡快捷支付", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("建设银行 尾号2222", ((TextView) card.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void aWalletShortOfThePriceCannotBeChosen() throws Exception {
        ConfigCenter.getInstance().save(new ConfigBean("wallet_amount", 50.0));
        OrderInfo order = new OrderInfo();
        order.setOrderSeq("P2024030001");
        order.setOrderType("3");
        order.setOrderPrice(168);
        List<PayMethodData.PayMethod> chosen = new ArrayList<>();
        Subscription s = RxBus.toObservable(PayMethodData.PayMethod.class).subscribe(chosen::add);
        PayMethodSelectActivity select = Robolectric.buildActivity(PayMethodSelectActivity.class, new Intent()
                .putExtra(PayMethodSelectActivity.KEY_ORDER_INFO, order)).setup().get();
        ServicesTesting.settle();

        RecyclerView.ViewHolder wallet = ((RecyclerView) select.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0);
        assertFalse(wallet.itemView.findViewById(R.id.rl_pay_method_select).isEnabled());
        assertEquals("余额 ¥50.0", ((TextView) wallet.itemView.findViewById(R.id.tv_tips)).getText().toString());
        s.unsubscribe();
        assertTrue(chosen.isEmpty());
    }
}
