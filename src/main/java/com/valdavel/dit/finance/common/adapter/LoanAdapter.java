package com.valdavel.dit.finance.common.adapter;

import android.content.Context;

import com.valdavel.dit.finance.common.bean.XianJinDaiBean;

/** The finance home's cash loans, with the amount each lends. */
public class LoanAdapter extends FinanceProductAdapter<XianJinDaiBean> {
    public LoanAdapter(Context context) {
        super(context);
    }

    @Override
    protected String describe(XianJinDaiBean loan) {
        return loan.getDescript() + (loan.getAmount() == null ? "" : " " + loan.getAmount());
    }
}
