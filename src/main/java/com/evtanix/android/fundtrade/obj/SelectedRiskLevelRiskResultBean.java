package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/** The questionnaire's answers that stand for a risk level, by age: "a" 18-30, "b" 31-40, "c" 41-50, "d" 51-60, "e" over 60. */
public class SelectedRiskLevelRiskResultBean {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;

    /** The answers of the JSON object, or null when it is none. */
    public static SelectedRiskLevelRiskResultBean parseRiskResultData(String riskResult) {
        try {
            JSONObject json = new JSONObject(riskResult);
            SelectedRiskLevelRiskResultBean bean = new SelectedRiskLevelRiskResultBean();
            bean.a = json.optString("a");
            bean.b = json.optString("b");
            bean.c = json.optString("c");
            bean.d = json.optString("d");
            bean.e = json.optString("e");
            return bean;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }
}
