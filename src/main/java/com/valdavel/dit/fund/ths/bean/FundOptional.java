/*
 * Holds one saved fund entry for a user: two long ids, a name and code, several values stored as
 * strings, and a delete flag. It implements Serializable and declares no serialVersionUID, so Java
 * computes one from the class shape; adding, removing or retyping a field changes it, and
 * previously serialized copies then fail to load.
 */
package com.valdavel.dit.fund.ths.bean;

import java.io.Serializable;

public class FundOptional implements Serializable {

    /**
     * id and userId are primitive longs, so an unset value reads as 0, never null.
     */
    private long id;
    private long userId;
    private String optionalName;
    private String optionalCode;
    /**
     * nhsy, wfsy and the sy fields are Strings with no checks, so any text, or null, is accepted
     * and returned unchanged.
     */
    private String nhsy;
    private String nowtime;
    private String syMonth;
    private String syTmonth;
    private String syYear;
    private String syHyear;
    private String wfsy;
    /**
     * delFlag starts false on a new object; only setDelFlag changes it, and isDelFlag is its
     * getter.
     */
    private boolean delFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getOptionalName() {
        return optionalName;
    }

    public void setOptionalName(String optionalName) {
        this.optionalName = optionalName;
    }

    public String getOptionalCode() {
        return optionalCode;
    }

    public void setOptionalCode(String optionalCode) {
        this.optionalCode = optionalCode;
    }

    public String getNhsy() {
        return nhsy;
    }

    public void setNhsy(String nhsy) {
        this.nhsy = nhsy;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getWfsy() {
        return wfsy;
    }

    public void setWfsy(String wfsy) {
        this.wfsy = wfsy;
    }

    public String getSyMonth() {
        return syMonth;
    }

    public void setSyMonth(String syMonth) {
        this.syMonth = syMonth;
    }

    public String getSyTmonth() {
        return syTmonth;
    }

    public void setSyTmonth(String syTmonth) {
        this.syTmonth = syTmonth;
    }

    public String getSyYear() {
        return syYear;
    }

    public void setSyYear(String syYear) {
        this.syYear = syYear;
    }

    public String getSyHyear() {
        return syHyear;
    }

    public void setSyHyear(String syHyear) {
        this.syHyear = syHyear;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }
}
