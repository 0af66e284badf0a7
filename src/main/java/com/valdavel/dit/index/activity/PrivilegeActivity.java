package com.valdavel.dit.index.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/** The member's privileges. */
public class PrivilegeActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivilegeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("会员特权");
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
