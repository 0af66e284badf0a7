package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * A cash-management (Syb) fund: its code and name, the seven-day yield, the income per ten
 * thousand, the date of those figures, its trade status, whether it cashes out at once ("fastcash"
 * "0") and the least amount to buy.
 */
public class SybFund {
    private String fundCode;
    private String fundName;
    private String yield;
    private String fundIncome;
    private String fundDate;
    private String fundStatus;
    private String fastcash;
    private String minBidsAmountByIndi;

    /** The fund of one item of a Syb fund list. */
    public static SybFund parse(JSONObject json) {
        SybFund fund = new SybFund();
        fund.fundCode = json.optString("fundCode");
        fund.fundName = json.optString("fundName");
        fund.yield = json.optString("yield");
        fund.fundIncome = json.optString("fundIncome");
        fund.fundDate = json.optString("fundDate");
        fund.fundStatus = json.optString("fundStatus");
        fund.fastcash = json.optString("fastcash");
        fund.minBidsAmountByIndi = json.optString("minBidsAmountByIndi");
        return fund;
    }

    /** Whether the fund cashes out at once. */
    public boolean supportFastCash() {
        return "0".equals(fastcash);
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public String getFundDate() {
        return fundDate;
    }

    public void setFundDate(String fundDate) {
        this.fundDate = fundDate;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public String getFastcash() {
        return fastcash;
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }
}
