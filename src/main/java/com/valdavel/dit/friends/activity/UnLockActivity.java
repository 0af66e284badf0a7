package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.BaseActivity;

/** Unlocking privileges with friends ([dit-services] fills the screen). */
public class UnLockActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UnLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
