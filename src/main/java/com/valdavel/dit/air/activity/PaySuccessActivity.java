package com.valdavel.dit.air.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The flight order is paid: the page says so, with the message the cashier gives. */
public class PaySuccessActivity extends SimplePageActivity {
    static final String EXTRA_MSG = "msg";

    public static void start(Context context, String msg) {
        context.startActivity(new Intent(context, PaySuccessActivity.class).putExtra(EXTRA_MSG, msg));
    }

    @Override
    protected String pageTitle() {
        return "支付成功";
    }

    @Override
    protected String pageText() {
        String msg = getIntent().getStringExtra(EXTRA_MSG);
        return msg == null || msg.isEmpty() ? "机票订单支付成功，出票后将短信通知您" : msg;
    }
}
