package com.evtanix.android.fundtrade.obj;

public class DTPaymentBean {
    private String appSheetSerialNo;
    private String chargeText;
    private String checkFlagName;
    private String confirmedAmountText;
    private String confirmedVolText;
    private String fundCode;
    private String fundName;
    private String nav;
    private String num;
    private String seq;
    private String shareTypeName;
    private String transActionCfmDate;
    private String transActionDate;

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    public String getChargeText() {
        return chargeText;
    }

    public void setChargeText(String chargeText) {
        this.chargeText = chargeText;
    }

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    public String getConfirmedAmountText() {
        return confirmedAmountText;
    }

    public void setConfirmedAmountText(String confirmedAmountText) {
        this.confirmedAmountText = confirmedAmountText;
    }

    public String getConfirmedVolText() {
        return confirmedVolText;
    }

    public void setConfirmedVolText(String confirmedVolText) {
        this.confirmedVolText = confirmedVolText;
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

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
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

    public String getShareTypeName() {
        return shareTypeName;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public String getTransActionCfmDate() {
        return transActionCfmDate;
    }

    public void setTransActionCfmDate(String transActionCfmDate) {
        this.transActionCfmDate = transActionCfmDate;
    }

    public String getTransActionDate() {
        return transActionDate;
    }

    public void setTransActionDate(String transActionDate) {
        this.transActionDate = transActionDate;
    }
}
