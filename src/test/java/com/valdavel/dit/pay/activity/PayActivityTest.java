package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.valdavel.dit.ServicesTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The public pay screen hands a charge to the channel's SDK and returns its result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /** The io threads, which get to their work only after the SDK has answered, as on a busy device. */
    private final TestScheduler io = new TestScheduler();

    @Before
    public void lateIoThreads() {
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
    }

    @After
    public void resetIoThreads() {
        RxJavaHooks.reset();
    }

    private String pay(String channel, String charge) throws Exception {
        Intent intent = new Intent().putExtra(PayActivity.EXTRA_PAY_PARAMETERS, charge)
                .putExtra(PayActivity.EXTRA_PAY_CHANNEL, channel);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        io.triggerActions();
        ServicesTesting.settle();
        assertNotNull("the pay screen lost the " + channel + " answer", shadowOf(pay).getResultIntent());
        return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
    }

    @Test
    public void alipayAnswersCancelledUnlessItIsPaid() throws Exception {
        assertEquals("cancel", pay("alipay", "{\"orderInfo\":\"out_trade_no=P2024030001\"}"));
        PayTask.setNextResult("9000");
        assertEquals("success", pay("alipay", "{\"orderInfo\":\"out_trade_no=P2024030001\"}"));
    }

    /** WeChat without its app and LianLian's page answer at once, while the pay screen starts. */
    @Test
    public void anAnswerGivenAtOnceReachesTheCaller() throws Exception {
        assertEquals("invalid", pay("wx", "{\"appid\":\"wx0000000000000000\",\"prepayid\":\"wxP2024030001\"}"));
        assertEquals("cancel", pay("lianlian_wap", "{\"payUrl\":\"https://pay.lianlian.example/wap/pay?orderNo=P2024030001\"}"));
    }
}
