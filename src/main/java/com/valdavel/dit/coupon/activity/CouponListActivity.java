package com.valdavel.dit.coupon.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.BaseActivity;

/** The user's coupons ([dit-services] fills the screen). */
public class CouponListActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponListActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CouponListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
