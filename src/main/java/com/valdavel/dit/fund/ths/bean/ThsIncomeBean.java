/*
 * Holds thirteen text values for one fund's income figures, with plain getters and setters and a
 * toString that prints every field for logging or debugging. Fields are never checked or parsed,
 * so any of them may be null.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsIncomeBean {

    private String date;
    private String code;
    private String week;
    private String month;
    private String year;
    private String fundIncome;
    private String buy;
    private String ztsg;
    private String hyear;
    private String now;
    private String name;
    private String tmonth;
    /**
     * The field and its accessors are spelled yeild; code that maps by property name must use that
     * exact spelling.
     */
    private String yeild;

    @Override
    public String toString() {
        // Prints fields in a fixed order with date last, not in declaration order, each value in
        // single quotes; string concatenation turns null into the text null, so a bean with code
        // set to 001 and nothing else yields ThsIncomeBean{code='001', week='null', ...,
        // date='null'}. A field added to the class must also be added here to appear in the
        // output.
        return "ThsIncomeBean{" +
                "code='" + code + '\'' +
                ", week='" + week + '\'' +
                ", month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", fundIncome='" + fundIncome + '\'' +
                ", buy='" + buy + '\'' +
                ", ztsg='" + ztsg + '\'' +
                ", hyear='" + hyear + '\'' +
                ", now='" + now + '\'' +
                ", name='" + name + '\'' +
                ", tmonth='" + tmonth + '\'' +
                ", yeild='" + yeild + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public void setFundIncome(String fundIncome) {
        this.fundIncome = fundIncome;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getZtsg() {
        return ztsg;
    }

    public void setZtsg(String ztsg) {
        this.ztsg = ztsg;
    }

    public String getHyear() {
        return hyear;
    }

    public void setHyear(String hyear) {
        this.hyear = hyear;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTmonth() {
        return tmonth;
    }

    public void setTmonth(String tmonth) {
        this.tmonth = tmonth;
    }

    public String getYeild() {
        return yeild;
    }

    public void setYeild(String yeild) {
        this.yeild = yeild;
    }
}
