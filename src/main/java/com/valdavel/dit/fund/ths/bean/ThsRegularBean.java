/*
 * Holds one fund record as fourteen private fields with plain getters and setters that store and
 * return values unchanged. It shares most field names with FundRegularsBean, but it adds fundDate
 * and homePage and has no fundType. The two types have no common supertype, so code handling both
 * must copy values field by field.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsRegularBean {

    /**
     * All String fields start null and are never parsed here, so dates, amounts and rates stay as
     * text for the caller to convert.
     */
    private String fundDate;
    private String alterNationDate;
    private String buy;
    private String financialDays;
    private String fundCode;
    private String fundIncome;
    private String fundManager;
    private String fundName;
    /**
     * A primitive boolean, so it reads false until set; its getter is named isHomePage, not
     * getHomePage, following the JavaBeans rule for boolean properties.
     */
    private boolean homePage;
    /**
     * A primitive long, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private long id;
    private String minBidsAmountByIndi;
    private String riskTypeName;
    private String yield;
    private String ztsg;

    public String getFundDate() {
        return fundDate;
    }

    public void setFundDate(String fundDate) {
        this.fundDate = fundDate;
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

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getFinancialDays() {
        return financialDays;
    }

    public void setFinancialDays(String financialDays) {
        this.financialDays = financialDays;
    }

    public boolean isHomePage() {
        return homePage;
    }

    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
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

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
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

    public String getRiskTypeName() {
        return riskTypeName;
    }

    public void setRiskTypeName(String riskTypeName) {
        this.riskTypeName = riskTypeName;
    }

}
