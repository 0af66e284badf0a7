/*
 * Groups one summary: two text values, one FundCurrentBean and a list of FundRegularsBean, each
 * exposed through a plain getter and setter with no copying or checks.
 */
package com.valdavel.dit.fund.ths.bean;

import java.util.List;

public class ThsIndexBean {

    private String totalAmount;
    private String incomeYestoday;

    /**
     * Null until setFundCurrent is called.
     */
    private FundCurrentBean fundCurrent;

    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either are seen by both; it stays null until set, so callers must check
     * before iterating.
     */
    private List<FundRegularsBean> fundRegulars;


    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getIncomeYestoday() {
        return incomeYestoday;
    }

    public void setIncomeYestoday(String incomeYestoday) {
        this.incomeYestoday = incomeYestoday;
    }

    public FundCurrentBean getFundCurrent() {
        return fundCurrent;
    }

    public void setFundCurrent(FundCurrentBean fundCurrent) {
        this.fundCurrent = fundCurrent;
    }

    public List<FundRegularsBean> getFundRegulars() {
        return fundRegulars;
    }

    public void setFundRegulars(List<FundRegularsBean> fundRegulars) {
        this.fundRegulars = fundRegulars;
    }
}
