package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** Completes the card's profile (name, identity card, phone) after the first login. */
public class BindCardActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, BindCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "完善信息";
    }
}
