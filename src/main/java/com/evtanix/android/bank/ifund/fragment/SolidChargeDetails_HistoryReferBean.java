package com.evtanix.android.bank.ifund.fragment;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An earlier issue of a fixed-income product: its term (open start day to maturity) and its yield.
 */
public class SolidChargeDetails_HistoryReferBean {
    private String openstartday = "";
    private String maturitydate = "";
    private String rate = "";

    public String getOpenstartday() {
        return openstartday;
    }

    public void setOpenstartday(String openstartday) {
        this.openstartday = openstartday == null ? "" : openstartday;
    }

    public String getMaturitydate() {
        return maturitydate;
    }

    public void setMaturitydate(String maturitydate) {
        this.maturitydate = maturitydate == null ? "" : maturitydate;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate == null ? "" : rate;
    }

    /** One issue. */
    public static SolidChargeDetails_HistoryReferBean parseOne(JSONObject object) {
        if (object == null) {
            return null;
        }
        SolidChargeDetails_HistoryReferBean bean = new SolidChargeDetails_HistoryReferBean();
        bean.openstartday = object.optString("openstartday");
        bean.maturitydate = object.optString("maturitydate");
        bean.rate = object.optString("rate");
        return bean;
    }

    /** The issues of a JSON list (its text); none when it is not one. */
    public static ArrayList<SolidChargeDetails_HistoryReferBean> parseSolidChargeDetailsHistoryReferBean(String json) {
        ArrayList<SolidChargeDetails_HistoryReferBean> list = new ArrayList<SolidChargeDetails_HistoryReferBean>();
        if (json == null || json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                SolidChargeDetails_HistoryReferBean bean = parseOne(array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            return list;
        }
        return list;
    }
}
