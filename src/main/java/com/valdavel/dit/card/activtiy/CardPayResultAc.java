package com.valdavel.dit.card.activtiy;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The card order is paid (the cashier closes behind it). */
public class CardPayResultAc extends SimplePageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CardPayResultAc.class));
    }

    @Override
    protected String pageTitle() {
        return "支付成功";
    }

    @Override
    protected String pageText() {
        return "会员卡订单已支付";
    }
}
