package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A risk level's history: the dates (yyyyMMdd), its net values and the index's ("huShen"). */
public class SelectedRiskLevelLineDataBean {
    private ArrayList<String> date;
    private ArrayList<String> net;
    private ArrayList<String> huShen;

    /** The history of the JSON object, or null when it is none. */
    public static SelectedRiskLevelLineDataBean parseData(String lineData) {
        try {
            JSONObject json = new JSONObject(lineData);
            SelectedRiskLevelLineDataBean bean = new SelectedRiskLevelLineDataBean();
            bean.date = strings(json.optJSONArray("date"));
            bean.net = strings(json.optJSONArray("net"));
            bean.huShen = strings(json.optJSONArray("huShen"));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public ArrayList<String> getDate() {
        return date;
    }

    public ArrayList<String> getNet() {
        return net;
    }

    public ArrayList<String> getHuShen() {
        return huShen;
    }
}
