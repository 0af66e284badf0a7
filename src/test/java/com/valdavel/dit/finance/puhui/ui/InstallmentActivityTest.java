package com.valdavel.dit.finance.puhui.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.hotel.activity.CashierActivity;
import com.valdavel.dit.hotel.activity.HotelPayStatusAc;
import com.valdavel.dit.widegts.pay.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The partner's line: a cashier's order paid in the picked instalments, then its plan among the repayments. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentActivityTest extends FinanceTestSupport {
    @Test
    public void theHotelCashiersOrderPaidInInstalmentsIsListedInTheRepayments() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        StubServer.find("financeAccounts", "userId", "1").put("userType", "1");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", ""));
        PuhuiFinanceConfig.reset();
        PuhuiFinanceConfig.initSdk();
        assertTrue(await(() -> "1".equals(ConfigCenter.getInstance().getConfig("financeUserType").getValue())));
        // A hotel order of the pay service, 1,288.00 less 88.00 of gold, paid with the credit line.
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("orderId", "P2024030002")).setup().get();
        assertTrue(await(() -> "1200.00".equals(((TextView) cashier.findViewById(R.id.tv_price)).getText().toString())));
        ((RadioButton) cashier.findViewById(R.id.rb_hk)).setChecked(true);
        pause();
        cashier.findViewById(R.id.hotle_tv_detail_info).performClick();
        InstallmentActivity pay = Robolectric.buildActivity(InstallmentActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView counts = pay.findViewById(R.id.rv_installment_count);
        assertTrue(await(() -> counts.getAdapter().getItemCount() == 3));
        pause();
        tap(pay.findViewById(R.id.ctv_protocal));
        pause();
        ConfigCenter.getInstance().save(new ConfigBean("user_psw", true));
        tap(pay.findViewById(R.id.tv_confirm));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");

        // The cashier, told, shows the hotel's pay status; then the instalments' success page opens.
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(HotelPayStatusAc.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(InstallmentPaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(16800.0, StubServer.find("financeAccounts", "userId", "1").getDoubleValue("availableLimit"), 0.001);
        assertEquals("paid", StubServer.find("payOrders", "orderNo", "P2024030002").getString("status"));
        RepaymentActivity repayments = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        RecyclerView plans = repayments.findViewById(R.id.rv);
        // The plan between the list's refresh header and footer.
        assertTrue(await(() -> plans.getAdapter().getItemCount() == 1 + 2));
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 3000);
        // Still to repay: three periods of 400.00 and their fee of 6.00.
        assertEquals("1218.0元", ((TextView) plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_totle_pay_num)).getText().toString());
    }
}
