package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** All privileges of the home page's privilege module. */
public class PrivilegeListActivity extends SimplePageActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, PrivilegeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "特权好礼";
    }
}
