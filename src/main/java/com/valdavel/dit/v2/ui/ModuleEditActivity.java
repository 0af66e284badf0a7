package com.valdavel.dit.v2.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/** Edits which modules the home page shows and their order. */
public class ModuleEditActivity extends BaseActivity {
    public static void lanchePage(Context context) {
        Intent intent = new Intent(context, ModuleEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑栏目");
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
