package com.evtanix.android.fundtrade.obj;

public class SingleFundDetailTradeDetailBean {
    private String applicationDate;
    private String appsheetserialNo;
    private String businessCode;
    private String businessName;
    private String confirmedAmount;
    private String confirmedVol;
    private String dividendorShare;
    private String nav;
    private String transactionDate;

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getAppsheetserialNo() {
        return appsheetserialNo;
    }

    public void setAppsheetserialNo(String appsheetserialNo) {
        this.appsheetserialNo = appsheetserialNo;
    }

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

    public String getConfirmedVol() {
        return confirmedVol;
    }

    public void setConfirmedVol(String confirmedVol) {
        this.confirmedVol = confirmedVol;
    }

    public String getDividendorShare() {
        return dividendorShare;
    }

    public void setDividendorShare(String dividendorShare) {
        this.dividendorShare = dividendorShare;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
