package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The redemption page's data of one holding: the answer's code and message, the holding
 * ("singleData", a FundBean), and where the money can go besides the bank card: the super-coin
 * funds ("superCoinList", usable when "superCoinUsable" is true) and the Syb funds ("sybList").
 */
public class RedemptionModel {
    private String code;
    private String message;
    private FundBean fundBean;
    private boolean superCoinUsable;
    private List<SuperCoinFundBean> superCoinList;
    private List<StockFundBean> sybList;

    /** The model of the answer, or null when it is no JSON object. */
    public static RedemptionModel parseJsonObject(String response) {
        try {
            JSONObject json = new JSONObject(response);
            RedemptionModel model = new RedemptionModel();
            model.code = json.optString("code");
            model.message = json.optString("message");
            JSONObject data = json.optJSONObject("singleData");
            if (data != null) {
                model.fundBean = FundBean.parseFundBean(data);
                model.superCoinUsable = data.optBoolean("superCoinUsable");
                model.superCoinList = new ArrayList<SuperCoinFundBean>();
                JSONArray coins = data.optJSONArray("superCoinList");
                for (int i = 0; coins != null && i < coins.length(); i++) {
                    model.superCoinList.add(SuperCoinFundBean.parse(coins.getJSONObject(i)));
                }
                model.sybList = new ArrayList<StockFundBean>();
                JSONArray sybs = data.optJSONArray("sybList");
                for (int i = 0; sybs != null && i < sybs.length(); i++) {
                    model.sybList.add(StockFundBean.parse(sybs.getJSONObject(i)));
                }
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FundBean getFundBean() {
        return fundBean;
    }

    public boolean isSuperCoinUsable() {
        return superCoinUsable;
    }

    public List<SuperCoinFundBean> getSuperCoinList() {
        return superCoinList;
    }

    public void setSuperCoinList(List<SuperCoinFundBean> superCoinList) {
        this.superCoinList = superCoinList;
    }

    public List<StockFundBean> getSybList() {
        return sybList;
    }
}
