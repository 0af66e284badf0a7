package com.evtanix.android.bank.ifund.fragment;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A purchase of a fixed-income product in its buy record: date, buyer (masked) and amount.
 */
public class SolidChargeDetailsBuyRecordBean {
    private String date = "";
    private String username = "";
    private String amount = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
    }

    /** One purchase. */
    public static SolidChargeDetailsBuyRecordBean parseOne(JSONObject object) {
        if (object == null) {
            return null;
        }
        SolidChargeDetailsBuyRecordBean bean = new SolidChargeDetailsBuyRecordBean();
        bean.date = object.optString("date");
        bean.username = object.optString("username");
        bean.amount = object.optString("amount");
        return bean;
    }

    /** The purchases of a JSON list (its text); none when it is not one. */
    public static ArrayList<SolidChargeDetailsBuyRecordBean> parseBuyRecordBean(String json) {
        ArrayList<SolidChargeDetailsBuyRecordBean> list = new ArrayList<SolidChargeDetailsBuyRecordBean>();
        if (json == null || json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                SolidChargeDetailsBuyRecordBean bean = parseOne(array.optJSONObject(i));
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
