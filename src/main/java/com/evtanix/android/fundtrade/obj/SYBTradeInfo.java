package com.evtanix.android.fundtrade.obj;

public class SYBTradeInfo {
    private String codeOfTargetFund;
    private String fundCode;
    private String fundName;
    private String fundType;
    private double money;
    private String supportShareType;
    private String taCode;
    private String targetShareType;
    private String tradePassword;
    private String transactionAccountId;
    private String userName;

    public String getCodeOfTargetFund() {
        return codeOfTargetFund;
    }

    public void setCodeOfTargetFund(String codeOfTargetFund) {
        this.codeOfTargetFund = codeOfTargetFund;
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

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSupportShareType() {
        return supportShareType;
    }

    public void setSupportShareType(String supportShareType) {
        this.supportShareType = supportShareType;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }

    public String getTargetShareType() {
        return targetShareType;
    }

    public void setTargetShareType(String targetShareType) {
        this.targetShareType = targetShareType;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public String getTransactionAccountId() {
        return transactionAccountId;
    }

    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
