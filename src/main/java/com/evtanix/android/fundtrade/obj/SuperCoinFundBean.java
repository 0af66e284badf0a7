package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/** A super-coin fund that a redemption can be turned into. */
public class SuperCoinFundBean {
    private String fundCode;
    private String fundName;
    private String fundType;
    private String shareType;
    private String taCode;

    public static SuperCoinFundBean parse(JSONObject json) {
        SuperCoinFundBean bean = new SuperCoinFundBean();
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
