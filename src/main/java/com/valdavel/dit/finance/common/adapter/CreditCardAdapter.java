package com.valdavel.dit.finance.common.adapter;

import android.content.Context;

import com.valdavel.dit.finance.common.bean.XinYongKaBean;

/** The finance home's credit cards. */
public class CreditCardAdapter extends FinanceProductAdapter<XinYongKaBean> {
    public CreditCardAdapter(Context context) {
        super(context);
    }
}
