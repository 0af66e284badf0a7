package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The result of binding a card. */
public class BindResultActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, BindResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "绑定结果";
    }
}
