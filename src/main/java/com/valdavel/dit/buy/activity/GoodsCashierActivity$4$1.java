/*
 * Pay-type listener that passes the chosen channel and password to the activity's submitPayment,
 * reaching the activity through the enclosing listener's this$0 reference.
 */
package com.valdavel.dit.buy.activity;

import com.valdavel.dit.widegts.pay.SuperPay;

class GoodsCashierActivity$4$1 implements SuperPay.OnTypePayListener {
    final GoodsCashierActivity$4 enclosing;

    GoodsCashierActivity$4$1(GoodsCashierActivity$4 enclosing) {
        this.enclosing = enclosing;
    }

    @Override
    public void type(String payType, String payPass) {
        GoodsCashierActivity.access$6200(this.enclosing.this$0, payType, payPass);
    }
}
