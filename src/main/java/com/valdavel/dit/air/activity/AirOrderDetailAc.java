package com.valdavel.dit.air.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** One flight order, by its id. */
public class AirOrderDetailAc extends SimplePageActivity {
    static final String EXTRA_ORDER_ID = "orderId";

    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, AirOrderDetailAc.class).putExtra(EXTRA_ORDER_ID, orderId));
    }

    @Override
    protected String pageTitle() {
        return "订单详情";
    }

    @Override
    protected String pageText() {
        return "订单号 " + getIntent().getStringExtra(EXTRA_ORDER_ID);
    }
}
