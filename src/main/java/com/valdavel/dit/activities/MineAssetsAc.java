package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's assets: wallet, gold, finance quota and credit. */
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
}
