package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.BaseActivity;

/** The shopping cart ([dit-services] fills the screen). */
public class ShoppingCartActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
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
