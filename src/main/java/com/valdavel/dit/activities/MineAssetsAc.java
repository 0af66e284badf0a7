package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.utils.MoneyUtils;

/**
 * The user's assets, as the mine tab has loaded them: the wallet's balance, the free coins (gold),
 * the finance quota still available and the credit quota, one row each.
 */
public class MineAssetsAc extends SimplePageActivity {
    public static void start(Context context, double wallet, double gold, double finance, double credit) {
        Intent intent = new Intent(context, MineAssetsAc.class);
        intent.putExtra("wallet", wallet).putExtra("gold", gold).putExtra("finance", finance).putExtra("credit", credit);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "我的资产";
    }

    @Override
    protected void initView() {
        ArrayAdapter<String> rows = showList(null);
        rows.add("钱包余额  ¥" + MoneyUtils.format(getIntent().getDoubleExtra("wallet", 0)));
        rows.add("自由币  " + MoneyUtils.formatPrice(getIntent().getDoubleExtra("gold", 0)));
        rows.add("可用额度  ¥" + MoneyUtils.format(getIntent().getDoubleExtra("finance", 0)));
        rows.add("信用额度  ¥" + MoneyUtils.format(getIntent().getDoubleExtra("credit", 0)));
    }
}
