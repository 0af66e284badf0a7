package com.valdavel.dit.index.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The member's privileges. */
public class PrivilegeActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivilegeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "会员特权";
    }
}
