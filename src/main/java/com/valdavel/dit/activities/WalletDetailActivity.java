package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The wallet's records (extra "type": 2 the spokesman's awards). */
public class WalletDetailActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return getIntent().getIntExtra("type", 0) == 2 ? "奖励明细" : "钱包明细";
    }
}
