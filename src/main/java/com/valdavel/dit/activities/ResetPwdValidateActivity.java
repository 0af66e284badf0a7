package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** Checks the code sent to the card's phone before a new password is set. */
public class ResetPwdValidateActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPwdValidateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "验证手机";
    }
}
