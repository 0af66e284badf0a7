package com.valdavel.dit.recharge.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The recharge center (phone credit, game cards and the like), opened from the home's privileges. */
public class RechargeCenterAc extends SimplePageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeCenterAc.class));
    }

    @Override
    protected String pageTitle() {
        return "优享充值";
    }
}
