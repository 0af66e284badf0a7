package com.evtanix.android.fundtrade.obj;

public class BankTradeParams {
    private String buyUrl;
    private String fundCode;
    private String transActionAccountId;
    private String fundName;
    private double money;
    private String operator;
    private String registrar;
    private String supportShareType;
    private String taCode;
    private String tradePassword;
    private String userName;

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRegistrar() {
        return registrar;
    }

    public void setRegistrar(String registrar) {
        this.registrar = registrar;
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

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTransActionAccountId() {
        return transActionAccountId;
    }

    public void setTransActionAccountId(String transActionAccountId) {
        this.transActionAccountId = transActionAccountId;
    }
}
