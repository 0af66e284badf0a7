package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's wallet (the home entries' "Wallet"). */
public class WalletActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "我的钱包";
    }
}
