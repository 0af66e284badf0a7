package com.valdavel.dit.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's bank cards. */
public class BankManageActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, BankManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "银行卡管理";
    }
}
