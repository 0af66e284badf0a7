package com.valdavel.dit.finance.creditnum.activity;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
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
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.common.ui.FinanceHomeAc;
import com.valdavel.dit.pay.activity.CashierActivity;
import com.valdavel.dit.pay.activity.PayMethodSelectActivity;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.widegts.pay.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An order paid in instalments through the partner's credit number, with a coupon; the cashier is told. */
@RunWith(RobolectricTestRunner.class)
public class QdFenqiActivityTest extends FinanceTestSupport {
    @Test
    public void thePlansComeWithTheBestCouponAndAnotherCouponCanBePickedThenPaid() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        OrderInfo order = new OrderInfo();
        order.setOrderSeq("FO20261201002");
        order.setOrderPrice(3600.0);
        order.setTitle("五星酒店两晚");
        order.setOrderType("hotel");
        order.setPayChannel("MSXF");
        FinanceHomeAc cashier = Robolectric.buildActivity(FinanceHomeAc.class).setup().get();
        QdFenqiActivity.start(cashier, order);
        QdFenqiActivity plans = Robolectric.buildActivity(QdFenqiActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView terms = plans.findViewById(R.id.rv);
        TextView discount = plans.findViewById(R.id.tv_coupon_money);

        assertTrue(await(() -> terms.getAdapter().getItemCount() == 3));
        assertTrue(await(() -> "(优惠￥50.00元)".equals(discount.getText().toString())));

        tap(plans.findViewById(R.id.rl_coupon));
        FinanceCouponSelectActivity picker = Robolectric.buildActivity(FinanceCouponSelectActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        RecyclerView coupons = picker.findViewById(R.id.rv);
        assertTrue(await(() -> coupons.getAdapter().getItemCount() == 2));
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 1000);
        coupons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(await(() -> "(优惠￥20.00元)".equals(discount.getText().toString())));

        ConfigCenter.getInstance().save(new ConfigBean("user_psw", true));
        tap(plans.findViewById(R.id.tv_pay_confirm));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");

        assertTrue(await(plans::isFinishing));
        assertEquals("paid", StubServer.find("financeOrders", "orderNo", "FO20261201002").getString("status"));
        assertEquals(14400.0, StubServer.find("financeAccounts", "userId", "1").getDoubleValue("availableLimit"), 0.001);
    }

    @Test
    public void theCashierIsToldWhenTheInstalmentsPay() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, new Intent()
                .putExtra("orderId", "P2024030001").putExtra("orderType", "3")).setup().get();
        // The cashier has picked its default way to pay once the channel's name shows.
        assertTrue(await(() -> ((TextView) cashier.findViewById(R.id.tv_pay_channel_name)).length() > 0));
        // The credit number picked among the black card's ways to pay.
        cashier.findViewById(R.id.rl_pay_method_select).performClick();
        PayMethodSelectActivity select = Robolectric.buildActivity(PayMethodSelectActivity.class,
                shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView ways = select.findViewById(R.id.rv);
        assertTrue(await(() -> ways.getAdapter().getItemCount() == 3));
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 2000);
        ways.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_pay_method_select).performClick();
        assertTrue(await(() -> "分期支付".equals(((TextView) cashier.findViewById(R.id.tv_pay_channel_name)).getText().toString())));
        pause();
        cashier.findViewById(R.id.tv_pay_confirm).performClick();
        QdFenqiActivity plans = Robolectric.buildActivity(QdFenqiActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        RecyclerView terms = plans.findViewById(R.id.rv);
        assertTrue(await(() -> terms.getAdapter().getItemCount() == 3));

        ConfigCenter.getInstance().save(new ConfigBean("user_psw", true));
        payWith(plans, "123456");

        assertTrue(await(cashier::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("success", shadowOf(cashier).getResultIntent().getStringExtra("key_pay_result"));
        assertEquals("paid", StubServer.find("payOrders", "orderNo", "P2024030001").getString("status"));
        // the credit line is charged the amount shown, 168 less the offer of 10
        assertEquals(842.0, StubServer.find("creditLines", "userId", 1).getDoubleValue("quota"), 0.001);

        // the next order's cashier offers the credit line used last, with its offer
        CashierActivity next = Robolectric.buildActivity(CashierActivity.class, new Intent()
                .putExtra("orderId", "P2024030004").putExtra("orderType", "25")).setup().get();
        assertTrue(await(() -> "分期支付".equals(((TextView) next.findViewById(R.id.tv_pay_channel_name)).getText().toString())));
        assertEquals("黑卡专享立减10元", ((TextView) next.findViewById(R.id.view_cashier_tips)).getText().toString());
        pause();
        next.findViewById(R.id.tv_pay_confirm).performClick();
        QdFenqiActivity again = Robolectric.buildActivity(QdFenqiActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount() == 3));
        payWith(again, "654321");
        assertTrue(await(() -> dialogSays("支付密码错误")));
        assertEquals("unpaid", StubServer.find("payOrders", "orderNo", "P2024030004").getString("status"));
        assertEquals(842.0, StubServer.find("creditLines", "userId", 1).getDoubleValue("quota"), 0.001);
        payWith(again, "123456");
        assertTrue(await(next::isFinishing));
        assertEquals(702.0, StubServer.find("creditLines", "userId", 1).getDoubleValue("quota"), 0.001);
    }

    private static void payWith(QdFenqiActivity plans, String password) {
        pause();
        plans.findViewById(R.id.tv_pay_confirm).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText(password);
    }
}
