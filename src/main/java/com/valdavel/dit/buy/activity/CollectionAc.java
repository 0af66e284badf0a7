package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's collected goods. */
public class CollectionAc extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionAc.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "我的收藏";
    }
}
