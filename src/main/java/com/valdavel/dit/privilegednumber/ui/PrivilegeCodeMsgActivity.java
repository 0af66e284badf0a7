package com.valdavel.dit.privilegednumber.ui;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The privilege numbers' messages, opened from the home page's "more" menu. */
public class PrivilegeCodeMsgActivity extends SimplePageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivilegeCodeMsgActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "特权号";
    }
}
