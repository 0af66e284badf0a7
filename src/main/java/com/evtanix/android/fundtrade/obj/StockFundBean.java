package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/** A Syb fund that a redemption can be paid into ("redeem to Syb"). */
public class StockFundBean {
    private String fundCode;
    private String fundName;
    private String fundType;
    private String shareType;
    private String taCode;

    public static StockFundBean parse(JSONObject json) {
        StockFundBean bean = new StockFundBean();
        bean.fundCode = json.optString("fundCode");
        bean.fundName = json.optString("fundName");
        bean.fundType = json.optString("fundType");
        bean.shareType = json.optString("shareType");
        bean.taCode = json.optString("taCode");
        return bean;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getFundType() {
        return fundType;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTaCode() {
        return taCode;
    }
}
