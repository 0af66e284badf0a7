package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One bar of a money fund's diagnosis: its label (key, below the bar), its value as shown (data,
 * above the bar) and its height as a share of the full bar (rate, 0 to 1).
 */
public class MoneyFundDiagnoseInfo {
    private static final String KEY = "key";
    private static final String DATA = "data";
    private static final String RATE = "rate";

    private String key = "";
    private String data = "";
    private float rate;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public float getRate() {
        return rate;
    }

    /** The bars of one period; entries that are not objects are skipped. */
    public static ArrayList<MoneyFundDiagnoseInfo> parseMoneyFundDiagnoseInfos(JSONArray array) {
        ArrayList<MoneyFundDiagnoseInfo> infos = new ArrayList<MoneyFundDiagnoseInfo>();
        if (array == null) {
            return infos;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                MoneyFundDiagnoseInfo info = new MoneyFundDiagnoseInfo();
                info.key = object.optString(KEY);
                info.data = object.optString(DATA);
                info.rate = Math.max(0f, Math.min(1f, (float) object.optDouble(RATE, 0)));
                infos.add(info);
            }
        }
        return infos;
    }
}
