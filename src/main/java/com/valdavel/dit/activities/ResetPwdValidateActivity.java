package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/** Checks the code sent to the card's phone before a new password is set. */
public class ResetPwdValidateActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPwdValidateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("验证手机");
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
