package com.valdavel.dit.buy.activity;

import android.content.Context;

import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.base.SimplePageActivity;

/**
 * A product's page by its id (extra "pid"). The code opens the same product (opId "GoodsDetail",
 * its "pid") on the host's goods page GoodsDetail2Activity as well, the page that the first commit
 * holds: start hands on to it.
 */
public class GoodsDetailActivity extends SimplePageActivity {
    public static final String PID = "pid";

    public static void start(Context context, String pid) {
        GoodsDetail2Activity.start(context, pid);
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
