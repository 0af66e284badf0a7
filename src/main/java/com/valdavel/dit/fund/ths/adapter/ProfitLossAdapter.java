package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;

import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.List;

/** The profit and loss records: the same rows as the invested funds (name and amount). */
public class ProfitLossAdapter extends InvestedAdapter {
    public ProfitLossAdapter(Context context, List<FundIncome> incomes) {
        super(context, incomes);
    }
}
