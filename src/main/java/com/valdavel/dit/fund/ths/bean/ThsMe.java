package com.valdavel.dit.fund.ths.bean;

/** The user's fund account at a glance: number of funds held, their value, yesterday's and the total income. */
public class ThsMe {
    private String fundCount;
    private String totalCurrentVaule;
    private String yesterdayIncome;
    private String totalIncome;

    public String getFundCount() {
        return fundCount;
    }

    public void setFundCount(String fundCount) {
        this.fundCount = fundCount;
    }

    public String getTotalCurrentVaule() {
        return totalCurrentVaule;
    }

    public void setTotalCurrentVaule(String totalCurrentVaule) {
        this.totalCurrentVaule = totalCurrentVaule;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }
}
