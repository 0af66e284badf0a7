/*
 * Holds one product's details as fifteen private String fields, each with a getter and setter that
 * pass the value through unchanged; nothing is computed, checked or converted. Renaming a field
 * changes its accessor names too, so every caller of those accessors must change with it.
 */
package com.valdavel.dit.fund.ths.bean;

public class ThsFundProductDetail {

    /**
     * All fields start null and stay null until their setter is called, so callers reading any
     * detail must handle null.
     */
    private String tzfw;
    private String clrq;
    private String syfp;
    private String admin;
    private String jyfy;
    /**
     * levelOfRisk and levelOfRiskCode are separate fields with separate setters; nothing in this
     * class keeps the two consistent with each other.
     */
    private String levelOfRisk;
    private String qxsj;
    private String type;
    private String levelOfRiskCode;
    /**
     * fundCode and fundName here are independent of the same-named fields in FundRegularsBean and
     * ThsRegularBean; no link between the types is kept.
     */
    private String fundCode;
    private String jjgm;
    private String sm;
    private String z;
    private String tzqx;
    private String fundName;

    public String getLevelOfRisk() {
        return levelOfRisk;
    }

    public void setLevelOfRisk(String levelOfRisk) {
        this.levelOfRisk = levelOfRisk;
    }

    public String getTzfw() {
        return tzfw;
    }

    public void setTzfw(String tzfw) {
        this.tzfw = tzfw;
    }

    public String getClrq() {
        return clrq;
    }

    public void setClrq(String clrq) {
        this.clrq = clrq;
    }

    public String getSyfp() {
        return syfp;
    }

    public void setSyfp(String syfp) {
        this.syfp = syfp;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getQxsj() {
        return qxsj;
    }

    public void setQxsj(String qxsj) {
        this.qxsj = qxsj;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJyfy() {
        return jyfy;
    }

    public void setJyfy(String jyfy) {
        this.jyfy = jyfy;
    }

    public String getLevelOfRiskCode() {
        return levelOfRiskCode;
    }

    public void setLevelOfRiskCode(String levelOfRiskCode) {
        this.levelOfRiskCode = levelOfRiskCode;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getJjgm() {
        return jjgm;
    }

    public void setJjgm(String jjgm) {
        this.jjgm = jjgm;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getTzqx() {
        return tzqx;
    }

    public void setTzqx(String tzqx) {
        this.tzqx = tzqx;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
}
