package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The message centre. */
public class MsgCenterAc extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCenterAc.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "消息中心";
    }
}
