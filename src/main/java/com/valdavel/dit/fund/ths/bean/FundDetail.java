/*
 * Holds the detail values of one fund holding, with all 27 fields stored as Strings and a getter
 * and setter for each. No accessor checks or converts its value, so amounts, rates and dates come
 * back exactly as set, and null until set. It implements neither Parcelable nor Serializable, so
 * it cannot be put into an Intent extra as is, unlike FundCurrentBean.
 */
package com.valdavel.dit.fund.ths.bean;

/**
 * Plain value holder: no field depends on another, and no method here computes or checks anything.
 */
public class FundDetail {
    private String fixedOpen;//是否定期开放
    private String fundType;//基金类型
    private String fundCode;
    private String profitorlossText;//持有收益
    private String yield;//年化收益率
    private String defDividendMethodName;//分红方式
    private String fundGroup;//基金分组
    private String totalprofitlossText;//总收益
    /**
     * totalText has no relation to the other total fields in code; each is set and read on its
     * own.
     */
    private String totalText;
    private String bankaccount;//银行账号
    private String bankName;//银行名称
    /**
     * maturitydate and alternationdate are plain strings, so any date format set by the caller is
     * kept unchanged.
     */
    private String maturitydate;
    private String alternationdate;
    private String profitlossrateText;//收益率
    /**
     * totalFundIncome and totalprofitlossText are separate fields; setting one does not change the
     * other.
     */
    private String totalFundIncome;//总收益
    /**
     * Fields ending in Text, like this one, are Strings like every other field, so callers parse
     * them if they need numbers.
     */
    private String navText;
    private String navRatioText;
    private String fundCharge;
    private String currentValueText;
    /**
     * iscc, availableVol, shareType and capitalmethodName have no comment or check here; their
     * meaning rests with the code that sets them.
     */
    private String iscc;
    private String availableVol;
    private String shareType;
    private String capitalmethodName;
    private String unpayIncome;//未付收益
    private String fundName;

    /**
     * stockFlag is a String, not a boolean, so callers compare its text value.
     */
    private String stockFlag;

    /**
     * transActionAccountId has a capital A in its accessor names, getTransActionAccountId and
     * setTransActionAccountId, matching the field name.
     */
    private String transActionAccountId;

    /**
     * Leaves every field null; the setters fill it field by field.
     */
    public FundDetail() {
    }

    /**
     * Every getter here returns the stored reference and every setter stores its argument
     * unchanged, null included.
     */
    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getAvailableVol() {
        return availableVol;
    }

    public void setAvailableVol(String availableVol) {
        this.availableVol = availableVol;
    }

    public String getIscc() {
        return iscc;
    }

    public void setIscc(String iscc) {
        this.iscc = iscc;
    }

    public String getCurrentValueText() {
        return currentValueText;
    }

    public void setCurrentValueText(String currentValueText) {
        this.currentValueText = currentValueText;
    }

    public String getTransActionAccountId() {
        return transActionAccountId;
    }

    public void setTransActionAccountId(String transActionAccountId) {
        this.transActionAccountId = transActionAccountId;
    }

    public String getFundCharge() {
        return fundCharge;
    }

    public void setFundCharge(String fundCharge) {
        this.fundCharge = fundCharge;
    }

    public String getNavRatioText() {
        return navRatioText;
    }

    public void setNavRatioText(String navRatioText) {
        this.navRatioText = navRatioText;
    }

    public String getStockFlag() {
        return stockFlag;
    }

    public void setStockFlag(String stockFlag) {
        this.stockFlag = stockFlag;
    }

    public String getNavText() {
        return navText;
    }

    public void setNavText(String navText) {
        this.navText = navText;
    }

    public String getTotalFundIncome() {
        return totalFundIncome;
    }

    public void setTotalFundIncome(String totalFundIncome) {
        this.totalFundIncome = totalFundIncome;
    }

    public String getProfitlossrateText() {
        return profitlossrateText;
    }

    public void setProfitlossrateText(String profitlossrateText) {
        this.profitlossrateText = profitlossrateText;
    }

    public String getMaturitydate() {
        return maturitydate;
    }

    public void setMaturitydate(String maturitydate) {
        this.maturitydate = maturitydate;
    }

    public String getFundGroup() {
        return fundGroup;
    }

    public void setFundGroup(String fundGroup) {
        this.fundGroup = fundGroup;
    }

    public String getDefDividendMethodName() {
        return defDividendMethodName;
    }

    public void setDefDividendMethodName(String defDividendMethodName) {
        this.defDividendMethodName = defDividendMethodName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getProfitorlossText() {
        return profitorlossText;
    }

    public void setProfitorlossText(String profitorlossText) {
        this.profitorlossText = profitorlossText;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFixedOpen() {
        return fixedOpen;
    }

    public void setFixedOpen(String fixedOpen) {
        this.fixedOpen = fixedOpen;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getAlternationdate() {
        return alternationdate;
    }

    public void setAlternationdate(String alternationdate) {
        this.alternationdate = alternationdate;
    }

    public String getUnpayIncome() {
        return unpayIncome;
    }

    public void setUnpayIncome(String unpayIncome) {
        this.unpayIncome = unpayIncome;
    }

    public String getCapitalmethodName() {
        return capitalmethodName;
    }

    public void setCapitalmethodName(String capitalmethodName) {
        this.capitalmethodName = capitalmethodName;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getTotalText() {
        return totalText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    /**
     * Returns totalprofitlossText unchanged; it is not derived from totalFundIncome or any other
     * field.
     */
    public String getTotalprofitlossText() {
        return totalprofitlossText;
    }


    public void setTotalprofitlossText(String totalprofitlossText) {
        this.totalprofitlossText = totalprofitlossText;
    }
}
