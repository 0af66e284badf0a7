package com.valdavel.dit.coupon.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's privilege cards among the coupons, opened from the home's "more" menu. */
public class CouponPrivilegeCardAc extends SimplePageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CouponPrivilegeCardAc.class));
    }

    @Override
    protected String pageTitle() {
        return "特权卡";
    }
}
