package com.valdavel.dit.finance.common.adapter;

import android.content.Context;

import com.valdavel.dit.finance.common.bean.BaoXianBean;

/** The finance home's insurances, with the price of each. */
public class InsuranceAdapter extends FinanceProductAdapter<BaoXianBean> {
    public InsuranceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String describe(BaoXianBean insurance) {
        return insurance.getDescript() + (insurance.getPrice() == null ? "" : " " + insurance.getPrice());
    }
}
