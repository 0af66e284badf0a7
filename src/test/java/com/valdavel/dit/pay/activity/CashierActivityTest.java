package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import stubserver.StubServer;

/** J1: the unified cashier pays an order from the wallet with the pay password. */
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

    @Test
    public void walletPaysTheOrderAndTheCallerIsToldSuccess() throws Exception {
        CashierActivity cashier = open("P2024030001", "3");
        assertEquals("商城订单", ((TextView) cashier.findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("零钱包", ((TextView) cashier.findViewById(R.id.tv_pay_channel_name)).getText().toString());
        assertEquals("黑卡支付 ¥168.00元", ((TextView) cashier.findViewById(R.id.tv_pay_confirm)).getText().toString());

        PreferenceUtils.put("user_psw", true);
        cashier.findViewById(R.id.tv_pay_confirm).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");
        ServicesTesting.settle();

        assertTrue(cashier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("success", shadowOf(cashier).getResultIntent().getStringExtra("key_pay_result"));
        assertEquals(1112.5, StubServer.find("accounts", "userId", 1).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void anOrderPastItsPayWindowClosesTheCashier() throws Exception {
        CashierActivity cashier = open("P2024030003", "3");
        // The notice stays 1.5 s before the cashier closes.
        ServicesTesting.settle();
        assertTrue(cashier.isFinishing());
    }
}
