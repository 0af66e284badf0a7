package com.evtanix.android.fundtrade.obj;

/** A buy's confirmed result: a redemption's result with the commission's discount rate. */
public class TradeResultDetail extends RedemptionResultDetail {
    private String nd_discountrateofcommission;

    public String getNd_discountrateofcommission() {
        return nd_discountrateofcommission;
    }

    public void setNd_discountrateofcommission(String nd_discountrateofcommission) {
        this.nd_discountrateofcommission = nd_discountrateofcommission;
    }
}
