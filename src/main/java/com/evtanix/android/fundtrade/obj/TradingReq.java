package com.evtanix.android.fundtrade.obj;

public class TradingReq {
    private String appSheetSerialNo;
    private String applicationAmountText;
    private String applicationVolText;
    private String businessCode;
    private String businessName;
    private String cancelflag;
    private String checkFlag;
    private String checkFlagName;
    private String confirmFlag;
    private String confirmFlagName;
    private String confirmtime;
    private String fundCode;
    private String fundName;
    private String realcatflag;
    private String realflag;
    private String seq;
    private String transActionDate;
    private String transActionTime;
    private String vc_accepttime;

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    public String getApplicationAmountText() {
        return applicationAmountText;
    }

    public void setApplicationAmountText(String applicationAmountText) {
        this.applicationAmountText = applicationAmountText;
    }

    public String getApplicationVolText() {
        return applicationVolText;
    }

    public void setApplicationVolText(String applicationVolText) {
        this.applicationVolText = applicationVolText;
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

    public String getCancelflag() {
        return cancelflag;
    }

    public void setCancelflag(String cancelflag) {
        this.cancelflag = cancelflag;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public String getConfirmFlagName() {
        return confirmFlagName;
    }

    public void setConfirmFlagName(String confirmFlagName) {
        this.confirmFlagName = confirmFlagName;
    }

    public String getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(String confirmtime) {
        this.confirmtime = confirmtime;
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

    public String getRealcatflag() {
        return realcatflag;
    }

    public void setRealcatflag(String realcatflag) {
        this.realcatflag = realcatflag;
    }

    public String getRealflag() {
        return realflag;
    }

    public void setRealflag(String realflag) {
        this.realflag = realflag;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTransActionDate() {
        return transActionDate;
    }

    public void setTransActionDate(String transActionDate) {
        this.transActionDate = transActionDate;
    }

    public String getTransActionTime() {
        return transActionTime;
    }

    public void setTransActionTime(String transActionTime) {
        this.transActionTime = transActionTime;
    }

    public String getVc_accepttime() {
        return vc_accepttime;
    }

    public void setVc_accepttime(String vc_accepttime) {
        this.vc_accepttime = vc_accepttime;
    }
}
