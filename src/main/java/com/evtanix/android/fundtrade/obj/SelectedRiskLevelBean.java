package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A risk level the customer can choose on the robo-advisor page: the level ("riskLeve"), the share
 * of customers who chose it ("percent"), its yearly yield ("sy"), its largest fall ("reTreat"), its
 * history ("lineData", JSON) and the advice by age ("riskResult", JSON).
 */
public class SelectedRiskLevelBean {
    private String riskLeve;
    private String percent;
    private String sy;
    private String reTreat;
    private String lineData;
    private String riskResult;

    /** The levels of the JSON list, or null when it is none. */
    public static ArrayList<SelectedRiskLevelBean> parseData(String data) {
        try {
            JSONArray array = new JSONArray(data);
            ArrayList<SelectedRiskLevelBean> list = new ArrayList<SelectedRiskLevelBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SelectedRiskLevelBean bean = new SelectedRiskLevelBean();
                bean.riskLeve = item.optString("riskLeve");
                bean.percent = item.optString("percent");
                bean.sy = item.optString("sy");
                bean.reTreat = item.optString("reTreat");
                bean.lineData = item.optString("lineData");
                bean.riskResult = item.optString("riskResult");
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public String getRiskLeve() {
        return riskLeve;
    }

    public String getPercent() {
        return percent;
    }

    public String getSy() {
        return sy;
    }

    public String getReTreat() {
        return reTreat;
    }

    public String getLineData() {
        return lineData;
    }

    public String getRiskResult() {
        return riskResult;
    }
}
