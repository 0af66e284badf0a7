package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** One shop order, by its number. */
public class OrderDetailAc extends SimplePageActivity {
    public static void start(Context context, String orderSeq) {
        context.startActivity(new Intent(context, OrderDetailAc.class).putExtra("orderSeq", orderSeq));
    }

    @Override
    protected String pageTitle() {
        return "订单详情";
    }

    @Override
    protected String pageText() {
        return "订单号 " + getIntent().getStringExtra("orderSeq");
    }
}
