package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.valdavel.dit.ServicesTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: the public pay screen hands a charge to the channel's SDK and returns its result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private String pay() throws Exception {
        Intent intent = new Intent().putExtra(PayActivity.EXTRA_PAY_PARAMETERS, "{\"orderInfo\":\"out_trade_no=P2024030001\"}")
                .putExtra(PayActivity.EXTRA_PAY_CHANNEL, "alipay");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ServicesTesting.settle();
        return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
    }

    @Test
    public void alipayAnswersCancelledUnlessItIsPaid() throws Exception {
        assertEquals("cancel", pay());
        PayTask.setNextResult("9000");
        assertEquals("success", pay());
    }
}
