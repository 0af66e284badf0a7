package com.valdavel.dit.pay.activity;

import android.content.Context;
import android.content.Intent;

/** Adding a bank card to pay with: the app's bind-card screen of the finance section. */
public final class AddBankActivity {
    static final String SCREEN = "com.valdavel.dit.finance.puhui.ui.AddBankCardActivity";

    private AddBankActivity() {
    }

    public static void start(Context context) {
        context.startActivity(new Intent().setClassName(context, SCREEN));
    }
}
