package com.valdavel.dit.buy.activity;

import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.widegts.pay.SuperPay;

/**
 * The shop cashier's pay button: the checked way to pay goes to submitPayment (through
 * GoodsCashierActivity$4$1), the wallet ("qb") after its password.
 */
class GoodsCashierActivity$4 implements View.OnClickListener {
    final GoodsCashierActivity this$0;

    GoodsCashierActivity$4(GoodsCashierActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // isFastClick stops a double tap from paying twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        String payType;
        switch (this$0.rg.getCheckedRadioButtonId()) {
            case R.id.rb_wx:
                payType = "wx";
                break;
            case R.id.rb_zfb:
                payType = "alipay";
                break;
            case R.id.rb_hk:
                payType = "bt";
                break;
            default:
                payType = "qb";
                break;
        }
        GoodsCashierActivity$4$1 pay = new GoodsCashierActivity$4$1(this);
        if ("qb".equals(payType)) {
            new SuperPay().showPswDialog(this$0, payType, this$0.rootView, pay);
        } else {
            pay.type(payType, "");
        }
    }
}
