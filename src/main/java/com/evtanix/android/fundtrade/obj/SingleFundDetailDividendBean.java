package com.evtanix.android.fundtrade.obj;

public class SingleFundDetailDividendBean {
    private String businessCode;
    private String businessName;
    private String confirmedAmount;
    private String dividendOrShare;
    private String fundCode;
    private String fundName;
    private String num;
    private String seq;
    private String shareType;
    private String transactionAccountId;
    private String transactionCfmDate;
    private String volofDividendForReinvest;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getConfirmedAmount() {
        return confirmedAmount;
    }

    public void setConfirmedAmount(String confirmedAmount) {
        this.confirmedAmount = confirmedAmount;
    }

    public String getDividendOrShare() {
        return dividendOrShare;
    }

    public void setDividendOrShare(String dividendOrShare) {
        this.dividendOrShare = dividendOrShare;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTransactionAccountId() {
        return transactionAccountId;
    }

    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }

    public String getTransactionCfmDate() {
        return transactionCfmDate;
    }

    public void setTransactionCfmDate(String transactionCfmDate) {
        this.transactionCfmDate = transactionCfmDate;
    }

    public String getVolofDividendForReinvest() {
        return volofDividendForReinvest;
    }

    public void setVolofDividendForReinvest(String volofDividendForReinvest) {
        this.volofDividendForReinvest = volofDividendForReinvest;
    }
}
