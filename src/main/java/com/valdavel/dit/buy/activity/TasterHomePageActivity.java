package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** A seller's shop page, by the seller's id. */
public class TasterHomePageActivity extends SimplePageActivity {
    public static void start(Context context, String buyerId) {
        context.startActivity(new Intent(context, TasterHomePageActivity.class).putExtra("buyerId", buyerId));
    }

    @Override
    protected String pageTitle() {
        return "店铺";
    }
}
