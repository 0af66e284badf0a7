package com.valdavel.dit.finance.puhui.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.common.ui.FinanceHomeAc;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.widegts.pay.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Jobs 7 and 8, the partner's line: an order paid in the picked instalments, then its plan among the repayments. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentActivityTest extends FinanceTestSupport {
    @Test
    public void thePaidOrdersPlanIsListedInTheRepayments() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        StubServer.find("financeAccounts", "userId", "1").put("userType", "1");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", ""));
        PuhuiFinanceConfig.reset();
        PuhuiFinanceConfig.initSdk();
        assertTrue(await(() -> "1".equals(ConfigCenter.getInstance().getConfig("financeUserType").getValue())));
        FinanceHomeAc cashier = Robolectric.buildActivity(FinanceHomeAc.class).setup().get();

        PuhuiFinanceConfig.pay(cashier, "手冲咖啡礼盒", 1200.0, "FO20261201001", "goods");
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

        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(InstallmentPaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(16800.0, StubServer.find("financeAccounts", "userId", "1").getDoubleValue("availableLimit"), 0.001);
        RepaymentActivity repayments = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        RecyclerView plans = repayments.findViewById(R.id.rv);
        // The plan between the list's refresh header and footer.
        assertTrue(await(() -> plans.getAdapter().getItemCount() == 1 + 2));
    }
}
