package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayMethodData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/** J2: from the cashier, choosing another black card method comes back to the cashier. */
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
