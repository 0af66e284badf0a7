package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** Unlocking privileges with friends. */
public class UnLockActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UnLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "解锁特权";
    }
}
