package com.valdavel.dit.coupon.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's coupons. */
public class CouponListActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponListActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CouponListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "我的礼券";
    }
}
