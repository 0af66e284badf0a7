package com.valdavel.dit.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.gold.data.GoldTotalLoader;
import com.valdavel.dit.utils.MoneyUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's wallet (the home entries' "Wallet"): the balance of the account as the server has it
 * now (also kept for the pay method rows).
 */
public class WalletActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "我的钱包";
    }

    @Override
    protected void initView() {
        View page = View.inflate(this, R.layout.activity_wallet, (ViewGroup) findViewById(R.id.fl_content));
        final TextView balance = page.findViewById(R.id.tv_balance);
        GoldTotalLoader.loadTotal(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(wallet -> balance.setText("¥" + MoneyUtils.format(wallet)));
    }
}
