package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * A product of the wealth list: a current (money) fund with its seven-day yield, whether it pays out at
 * once and its minimum; or a regular-term product with its yield and its term in days.
 */
public class FinancialItemModel {
    private String fundCode = "";
    private String fundName = "";
    private String yield = "";
    private String fastcash = "";
    private String minBidsAmountByIndi = "";
    private String financialDays = "";

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode == null ? "" : fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName == null ? "" : fundName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield == null ? "" : yield;
    }

    public String getFastcash() {
        return fastcash;
    }

    public void setFastcash(String fastcash) {
        this.fastcash = fastcash == null ? "" : fastcash;
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }

    public void setMinBidsAmountByIndi(String minBidsAmountByIndi) {
        this.minBidsAmountByIndi = minBidsAmountByIndi == null ? "" : minBidsAmountByIndi;
    }

    public String getFinancialDays() {
        return financialDays;
    }

    public void setFinancialDays(String financialDays) {
        this.financialDays = financialDays == null ? "" : financialDays;
    }

    /** A current (money) fund. */
    public static FinancialItemModel parseDataSyb(JSONObject object) {
        if (object == null) {
            return null;
        }
        FinancialItemModel bean = new FinancialItemModel();
        bean.fundCode = object.optString("fundcode");
        bean.fundName = object.optString("fundname");
        bean.yield = object.optString("yield");
        bean.fastcash = object.optString("fastcash");
        bean.minBidsAmountByIndi = object.optString("minbidsamountbyindi");
        return bean;
    }

    /** A regular-term product. */
    public static FinancialItemModel parseDataLcb(JSONObject object) {
        if (object == null) {
            return null;
        }
        FinancialItemModel bean = new FinancialItemModel();
        bean.fundCode = object.optString("fundcode");
        bean.fundName = object.optString("fundname");
        bean.yield = object.optString("yield");
        bean.financialDays = object.optString("financialdays");
        return bean;
    }
}
