package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

/** The user's assets: wallet, gold, finance quota and credit. */
public class MineAssetsAc extends BaseActivity {
    public static void start(Context context, double wallet, double gold, double finance, double credit) {
        Intent intent = new Intent(context, MineAssetsAc.class);
        intent.putExtra("wallet", wallet).putExtra("gold", gold).putExtra("finance", finance).putExtra("credit", credit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("我的资产");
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
