package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.widegts.pay.PasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The unified cashier pays an order from the wallet or the card with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {
    @Before
    public void setUp() throws Exception {
        ServicesTesting.logIn();
    }

    private CashierActivity open(String orderId, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", type);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        ServicesTesting.settle();
        return cashier;
    }

    /** Taps the pay button and types the pay password into the password pad. */
    private void pay(CashierActivity cashier, String password) throws Exception {
        PreferenceUtils.put("user_psw", true);
        ServicesTesting.resetTaps();
        cashier.findViewById(R.id.tv_pay_confirm).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText(password);
        ServicesTesting.settle();
    }

    @Test
    public void walletPaysTheOrderAndTheCallerIsToldSuccess() throws Exception {
        CashierActivity cashier = open("P2024030001", "3");
        assertEquals("商城订单", ((TextView) cashier.findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("零钱包", ((TextView) cashier.findViewById(R.id.tv_pay_channel_name)).getText().toString());
        assertEquals("黑卡支付 ¥168.00元", ((TextView) cashier.findViewById(R.id.tv_pay_confirm)).getText().toString());

        pay(cashier, "123456");

        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("success", shadowOf(cashier).getResultIntent().getStringExtra("key_pay_result"));
        assertEquals(1112.5, StubServer.find("accounts", "userId", 1).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void theCardTakesTheRightPasswordAndIsOfferedNextTime() throws Exception {
        ConfigCenter.getInstance().save(new ConfigBean("KEY_USE_PWD", 2));
        CashierActivity cashier = open("P2024030001", "3");
        cashier.findViewById(R.id.rl_pay_method_select).performClick();
        PayMethodSelectActivity select = Robolectric.buildActivity(PayMethodSelectActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        ServicesTesting.settle();
        ((RecyclerView) select.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.rl_pay_method_select).performClick();
        ServicesTesting.settle();

        pay(cashier, "135791");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // the right password reaches the card's pay page, which the user leaves
        pay(cashier, "123456");
        assertEquals("您已取消操作", ShadowToast.getTextOfLatestToast());

        // the cashier opened again offers the card
        assertEquals("银行卡快捷支付", ((TextView) open("P2024030001", "3").findViewById(R.id.tv_pay_channel_name)).getText().toString());
    }

    @Test
    public void anOrderPastItsPayWindowClosesTheCashier() throws Exception {
        CashierActivity cashier = open("P2024030003", "3");
        // The notice stays 1.5 s before the cashier closes.
        ServicesTesting.settle();
        assertTrue(cashier.isFinishing());
    }
}
