package com.evtanix.android.fundtrade.obj;

public class ConvertQueryFundBean {
    private int discountFlag;
    private String fundCode;
    private String fundCodeOfTargetFund;
    private String fundName;
    private String fundNameOfTargetFund;
    private String minBidsAmountByIndi;
    private String riskLevelOfTargetFund;
    private String shareType;
    private String shareTypeOfTargetFund;

    public int getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(int discountFlag) {
        this.discountFlag = discountFlag;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundCodeOfTargetFund() {
        return fundCodeOfTargetFund;
    }

    public void setFundCodeOfTargetFund(String fundCodeOfTargetFund) {
        this.fundCodeOfTargetFund = fundCodeOfTargetFund;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundNameOfTargetFund() {
        return fundNameOfTargetFund;
    }

    public void setFundNameOfTargetFund(String fundNameOfTargetFund) {
        this.fundNameOfTargetFund = fundNameOfTargetFund;
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }

    public void setMinBidsAmountByIndi(String minBidsAmountByIndi) {
        this.minBidsAmountByIndi = minBidsAmountByIndi;
    }

    public String getRiskLevelOfTargetFund() {
        return riskLevelOfTargetFund;
    }

    public void setRiskLevelOfTargetFund(String riskLevelOfTargetFund) {
        this.riskLevelOfTargetFund = riskLevelOfTargetFund;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareTypeOfTargetFund() {
        return shareTypeOfTargetFund;
    }

    public void setShareTypeOfTargetFund(String shareTypeOfTargetFund) {
        this.shareTypeOfTargetFund = shareTypeOfTargetFund;
    }
}
