package com.evtanix.android.bank.util.network.callback;

import com.evtanix.android.fundtrade.obj.OtherFixedDebtBean;
import com.google.gson.Gson;

/** A callback whose result is the other fixed-debt funds' page (OtherFixedDebtBean). */
public abstract class OtherFixedDebtCallback extends Callback {
    @Override
    public Object parseNetworkResponse(String response) throws Exception {
        return new Gson().fromJson(response, OtherFixedDebtBean.class);
    }
}
