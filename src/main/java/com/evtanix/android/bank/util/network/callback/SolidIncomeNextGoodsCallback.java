package com.evtanix.android.bank.util.network.callback;

import com.evtanix.android.fundtrade.obj.SolidIncomeNextGoodsInfo;
import com.google.gson.Gson;

/** A callback whose result is a fixed-income product's next period (SolidIncomeNextGoodsInfo). */
public abstract class SolidIncomeNextGoodsCallback extends Callback {
    @Override
    public Object parseNetworkResponse(String response) throws Exception {
        return new Gson().fromJson(response, SolidIncomeNextGoodsInfo.class);
    }
}
