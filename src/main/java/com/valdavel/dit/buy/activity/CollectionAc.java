package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.BaseActivity;

/** The user's collected goods ([dit-services] fills the screen). */
public class CollectionAc extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionAc.class);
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
