package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The shop's order list, opened on a tab by its title ([dit-services] fills the screen). */
public class AllOrderListAc extends SimplePageActivity {
    public static void start(Context context, String tab) {
        Intent intent = new Intent(context, AllOrderListAc.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    public static void launch(Context context, String tab) {
        Intent intent = new Intent(context, AllOrderListAc.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "全部订单";
    }
}
