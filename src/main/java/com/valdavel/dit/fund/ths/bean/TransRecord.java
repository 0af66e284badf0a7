/*
 * Holds one transaction record as seven private String fields, each with a getter and setter that
 * pass the value through unchanged with no parsing or validation; every field is null until set.
 */
package com.valdavel.dit.fund.ths.bean;

public class TransRecord {

    /**
     * Kept as a String rather than a boolean, so callers compare its text and must handle null.
     */
    private String c_confirmflag;
    private String vc_fundname;
    private String vc_transactiondate;
    /**
     * The confirmed amount is text, so it must be parsed before any arithmetic, and parsing a null
     * or empty value fails.
     */
    private String nd_confirmedamount;
    private String title;
    private String vc_fundcode;
    /**
     * title and detail are plain text fields filled only through their setters; nothing here
     * derives them from the other fields.
     */
    private String detail;

    public String getVc_fundname() {
        return vc_fundname;
    }

    public void setVc_fundname(String vc_fundname) {
        this.vc_fundname = vc_fundname;
    }

    public String getVc_transactiondate() {
        return vc_transactiondate;
    }

    public void setVc_transactiondate(String vc_transactiondate) {
        this.vc_transactiondate = vc_transactiondate;
    }

    public String getC_confirmflag() {
        return c_confirmflag;
    }

    public void setC_confirmflag(String c_confirmflag) {
        this.c_confirmflag = c_confirmflag;
    }

    public String getVc_fundcode() {
        return vc_fundcode;
    }

    public void setVc_fundcode(String vc_fundcode) {
        this.vc_fundcode = vc_fundcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNd_confirmedamount() {
        return nd_confirmedamount;
    }

    public void setNd_confirmedamount(String nd_confirmedamount) {
        this.nd_confirmedamount = nd_confirmedamount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
