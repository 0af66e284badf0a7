package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** A shop order is paid: its number and the amount paid. */
public class PayResultAc extends SimplePageActivity {
    static final String EXTRA_ORDER_ID = "orderId";
    static final String EXTRA_AMOUNT = "amount";

    public static void start(Context context, String orderId, String amount) {
        context.startActivity(new Intent(context, PayResultAc.class).putExtra(EXTRA_ORDER_ID, orderId).putExtra(EXTRA_AMOUNT, amount));
    }

    @Override
    protected String pageTitle() {
        return "支付成功";
    }

    @Override
    protected String pageText() {
        return "订单 " + getIntent().getStringExtra(EXTRA_ORDER_ID) + " 已支付 ¥" + getIntent().getStringExtra(EXTRA_AMOUNT);
    }
}
