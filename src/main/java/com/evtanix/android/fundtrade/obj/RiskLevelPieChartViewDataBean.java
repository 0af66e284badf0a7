package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** One slice of a risk level's portfolio: the fund type ("hbx", "zqx", "hhx", "gpx") and its percent. */
public class RiskLevelPieChartViewDataBean {
    private String fundType;
    private String percent;

    /** The slices of the JSON list, or null when it is none. */
    public static ArrayList<RiskLevelPieChartViewDataBean> parseData(String fund) {
        try {
            JSONArray array = new JSONArray(fund);
            ArrayList<RiskLevelPieChartViewDataBean> list = new ArrayList<RiskLevelPieChartViewDataBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RiskLevelPieChartViewDataBean bean = new RiskLevelPieChartViewDataBean();
                bean.fundType = item.optString("fundType");
                bean.percent = item.optString("percent");
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public String getFundType() {
        return fundType;
    }

    public String getPercent() {
        return percent;
    }
}
