package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * The robo-advisor's portfolio of a risk level: the funds' mix ("fund", a JSON list of fund types
 * and percents), the largest fall ("reTreat") and the page that explains it ("url").
 */
public class RiskLevelDetailBean {
    private String fund;
    private String reTreat;
    private String url;

    /** The detail of the data, or null when it is empty or no JSON object. */
    public static RiskLevelDetailBean parseData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            RiskLevelDetailBean bean = new RiskLevelDetailBean();
            bean.fund = json.optString("fund");
            bean.reTreat = json.optString("reTreat");
            bean.url = json.optString("url");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getFund() {
        return fund;
    }

    public String getReTreat() {
        return reTreat;
    }

    public String getUrl() {
        return url;
    }
}
