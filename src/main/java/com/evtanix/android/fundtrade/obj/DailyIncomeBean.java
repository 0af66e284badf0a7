package com.evtanix.android.fundtrade.obj;

public class DailyIncomeBean {
    private String confirmedVol;
    private String custId;
    private String fundCode;
    private String fundsplitflag;
    private String income;
    private String nav;
    private String navratIo;
    private String taAccountId;
    private String transactionAccountId;
    private String transactionCfmDate;
    private String workflag;
    private String yesterdayIncome;
    private String yesterdayNav;
    private String yield;

    public String getConfirmedVol() {
        return confirmedVol;
    }

    public void setConfirmedVol(String confirmedVol) {
        this.confirmedVol = confirmedVol;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundsplitflag() {
        return fundsplitflag;
    }

    public void setFundsplitflag(String fundsplitflag) {
        this.fundsplitflag = fundsplitflag;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavratIo() {
        return navratIo;
    }

    public void setNavratIo(String navratIo) {
        this.navratIo = navratIo;
    }

    public String getTaAccountId() {
        return taAccountId;
    }

    public void setTaAccountId(String taAccountId) {
        this.taAccountId = taAccountId;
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

    public String getWorkflag() {
        return workflag;
    }

    public void setWorkflag(String workflag) {
        this.workflag = workflag;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getYesterdayNav() {
        return yesterdayNav;
    }

    public void setYesterdayNav(String yesterdayNav) {
        this.yesterdayNav = yesterdayNav;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }
}
