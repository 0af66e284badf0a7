package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.common.ui.FinanceHomeAc;
import com.valdavel.dit.finance.puhui.config.PuhuiFinanceConfig;
import com.valdavel.dit.widegts.pay.PasswordView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** An order paid in instalments with the own credit line, then its repayment plan. */
@RunWith(RobolectricTestRunner.class)
public class OwnInstallmentAcTest extends FinanceTestSupport {
    private static OwnInstallmentAc payScreen(String order, double amount) throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        OwnInstallmentAc screen = openScreen(order, amount);
        RecyclerView options = screen.findViewById(R.id.recyclerView);
        assertTrue(await(() -> options.getAdapter().getItemCount() == 3));
        return screen;
    }

    private static OwnInstallmentAc openScreen(String order, double amount) throws Exception {
        ConfigCenter.getInstance().save(new com.valdavel.basiclibrary.dbBeans.ConfigBean("financeUserType", ""));
        PuhuiFinanceConfig.reset();
        PuhuiFinanceConfig.initSdk();
        assertTrue(await(() -> "3".equals(ConfigCenter.getInstance().getConfig("financeUserType").getValue())));
        FinanceHomeAc cashier = Robolectric.buildActivity(FinanceHomeAc.class).setup().get();
        PuhuiFinanceConfig.pay(cashier, "手冲咖啡礼盒", amount, order, "goods");
        Intent next = shadowOf(cashier).getNextStartedActivity();
        return Robolectric.buildActivity(OwnInstallmentAc.class, next).setup().get();
    }

    private static void payWith(OwnInstallmentAc screen, String password) {
        ((CheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(screen.findViewById(R.id.bt_submit));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText(password);
    }

    @Test
    public void thePaymentTakesTheQuotaAndItsPlanIsListedInTheRepayments() throws Exception {
        OwnInstallmentAc screen = payScreen("FO20261201001", 1200.0);
        ConfigCenter.getInstance().save(new com.valdavel.basiclibrary.dbBeans.ConfigBean("user_psw", true));
        List<FinancePayEvent> paid = new ArrayList<>();
        EventBus.toObservable(FinancePayEvent.class).subscribe(paid::add);
        // The first option (3 periods) is picked when the options arrive.
        assertEquals("¥1218.00", ((android.widget.TextView) screen.findViewById(R.id.tv_repayment)).getText().toString());

        payWith(screen, "123456");

        assertTrue(await(() -> !paid.isEmpty()));
        assertEquals("FO20261201001", paid.get(0).getOrderNum());
        assertEquals(16800.0, StubServer.find("financeAccounts", "userId", "1").getDoubleValue("availableLimit"), 0.001);
        OwnRepaymentAc repayments = Robolectric.buildActivity(OwnRepaymentAc.class).setup().get();
        RecyclerView plans = repayments.findViewById(R.id.rv);
        // The list wraps the plans with a refresh header and a footer.
        assertTrue(await(() -> plans.getAdapter().getItemCount() == 1 + 2));
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 3000);
        android.view.View row = plans.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1218.0元", ((android.widget.TextView) row.findViewById(R.id.tv_totle_pay_num)).getText().toString());
        assertEquals("下单时间：" + String.format("%tF", System.currentTimeMillis()),
                ((android.widget.TextView) row.findViewById(R.id.tv_date)).getText().toString().substring(0, 15));
    }

    @Test
    public void aWrongPasswordPaysNothing() throws Exception {
        OwnInstallmentAc screen = payScreen("FO20261201002", 3600.0);
        ConfigCenter.getInstance().save(new com.valdavel.basiclibrary.dbBeans.ConfigBean("user_psw", true));

        payWith(screen, "000000");

        assertTrue(await(() -> FinanceTestSupport.dialogSays("支付密码错误")));
        assertEquals(18000.0, StubServer.find("financeAccounts", "userId", "1").getDoubleValue("availableLimit"), 0.001);
        assertEquals("unpaid", StubServer.find("financeOrders", "orderNo", "FO20261201002").getString("status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServiceAgreementAsksForATermWhileTheLineOffersNone() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        StubServer.list("financeTerms").clear();
        OwnInstallmentAc screen = openScreen("FO20261201003", 1200.0);
        StubServer.awaitQuiet(200, 5000);
        pause();
        // A finger on the agreement's title in the checkbox label.
        CheckBox box = screen.findViewById(R.id.cb_protocol);
        Layout text = box.getLayout();
        int at = box.getText().toString().indexOf("签单分期服务协议") + 1;
        int[] in = new int[2];
        box.getLocationInWindow(in);
        float x = in[0] + box.getTotalPaddingLeft() + text.getPrimaryHorizontal(at);
        float y = in[1] + box.getTotalPaddingTop() + text.getLineBaseline(text.getLineForOffset(at)) - 2;
        long down = SystemClock.uptimeMillis();
        box.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        box.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        pause();
        assertEquals("请选择期次", ShadowToast.getTextOfLatestToast());
    }
}
