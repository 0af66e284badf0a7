package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/** Completes the card's profile (name, identity card, phone) after the first login. */
public class BindCardActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, BindCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("完善信息");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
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
