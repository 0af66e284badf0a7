package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The shopping cart ([dit-services] fills the screen). */
public class ShoppingCartActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "购物车";
    }
}
