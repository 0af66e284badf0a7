package com.valdavel.dit.hotel.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The hotel order's payment: paid or not, and the gold coins it returns when it earns a reward. */
public class HotelPayStatusAc extends SimplePageActivity {
    public static void start(Context context, String orderId, boolean paid, boolean needReward, double goldReturn) {
        context.startActivity(new Intent(context, HotelPayStatusAc.class).putExtra("orderId", orderId)
                .putExtra("paid", paid).putExtra("needReward", needReward).putExtra("goldReturn", goldReturn));
    }

    @Override
    protected String pageTitle() {
        return getIntent().getBooleanExtra("paid", false) ? "支付成功" : "支付失败";
    }

    @Override
    protected String pageText() {
        String text = "酒店订单 " + getIntent().getStringExtra("orderId");
        if (getIntent().getBooleanExtra("needReward", false)) {
            text += "\n入住后返还 " + getIntent().getDoubleExtra("goldReturn", 0) + " 金币";
        }
        return text;
    }
}
