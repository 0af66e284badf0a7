package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** A product of the shop, by its id. */
public class GoodsDetailActivity extends SimplePageActivity {
    static final String EXTRA_PID = "pid";

    public static void start(Context context, String pid) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra(EXTRA_PID, pid));
    }

    public static void launch(Context context, String pid) {
        start(context, pid);
    }

    @Override
    protected String pageTitle() {
        return "商品详情";
    }

    @Override
    protected String pageText() {
        return "商品 " + getIntent().getStringExtra(EXTRA_PID);
    }
}
