package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** A product's page, opened with its id (extra "pid"); the first commit does not hold its content. */
public class GoodsDetailActivity extends SimplePageActivity {
    public static final String PID = "pid";

    public static void start(Context context, String pid) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra(PID, pid));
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
        return "商品 " + getIntent().getStringExtra(PID);
    }
}
