package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** Checks the card's phone before the payment password is set. */
public class ValidatePhoneActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ValidatePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "验证手机";
    }
}
