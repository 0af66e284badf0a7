/*
 * Holds one fund record as plain mutable properties: thirteen private fields, each with a getter
 * and setter that store and return the value unchanged, with no checks or conversion. Instances of
 * this type fill the fundRegulars list of ThsIndexBean and the fundRegular field of
 * ThsIndexConfig.
 */
package com.valdavel.dit.fund.ths.bean;

/**
 * There is no equals or hashCode override, so two beans whose fields all match are still different
 * entries in a set or different keys in a map.
 */
public class FundRegularsBean {

    /**
     * Every field except id is a String, so dates, amounts and rates are held as text; code that
     * needs arithmetic must parse them and must handle null, the value of any field never set.
     */
    private String alterNationDate;
    private String buy;
    private String financialDays;
    private String fundCode;
    private String fundIncome;
    private String fundManager;
    private String fundName;
    /**
     * The only numeric field, and a primitive long, so an id never set reads as 0 rather than null
     * and cannot be told apart from a real id of 0.
     */
    private long id;
    private String minBidsAmountByIndi;
    private String riskTypeName;
    /**
     * fundType is a field this bean has and ThsRegularBean does not, so values copied between the
     * two types lose it.
     */
    private String fundType;
    private String yield;
    private String ztsg;

    public String getRiskTypeName() {
        return riskTypeName;
    }

    public void setRiskTypeName(String riskTypeName) {
        this.riskTypeName = riskTypeName;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }

    public void setMinBidsAmountByIndi(String minBidsAmountByIndi) {
        this.minBidsAmountByIndi = minBidsAmountByIndi;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAlterNationDate() {
        return alterNationDate;
    }

    public void setAlterNationDate(String alterNationDate) {
        this.alterNationDate = alterNationDate;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public void setFundIncome(String fundIncome) {
        this.fundIncome = fundIncome;
    }

    public String getFundManager() {
        return fundManager;
    }

    public void setFundManager(String fundManager) {
        this.fundManager = fundManager;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getZtsg() {
        return ztsg;
    }

    public void setZtsg(String ztsg) {
        this.ztsg = ztsg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFinancialDays() {
        return financialDays;
    }

    public void setFinancialDays(String financialDays) {
        this.financialDays = financialDays;
    }
}
