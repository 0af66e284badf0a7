/*
 * Holds display text for one entry, installment and period numbers as Strings, a repay id, a stage
 * flag and a list of nested AuthBean items. Fields are public and also have getters and setters,
 * so both paths read and write the same values. Each AuthBean carries a name, a code and an image
 * string.
 */
package com.valdavel.dit.finance.puhui.bean;

import java.util.List;

public class JrBean {

    public String type;
    public String time;
    public String title;
    public String content;
    public String warning;
    public String warning1;
    /**
     * nextWarning is returned and stored by reference, so edits through it affect this object. It
     * is null until set.
     */
    public List<AuthBean> nextWarning;
    /**
     * installmentnum and periodnum are Strings here, while FinInsmentsInfo keeps same-named fields
     * as ints, so copying between them needs parsing.
     */
    public String installmentnum;
    public String periodnum;
    public String repayId;
    /**
     * stageFlag defaults to false when unset.
     */
    public boolean stageFlag;

    public boolean isStageFlag() {
        return stageFlag;
    }

    public void setStageFlag(boolean stageFlag) {
        this.stageFlag = stageFlag;
    }

    public String getRepayId() {
        return repayId;
    }

    public void setRepayId(String repayId) {
        this.repayId = repayId;
    }

    public String getWarning1() {
        return warning1;
    }

    public void setWarning1(String warning1) {
        this.warning1 = warning1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public List<AuthBean> getNextWarning() {
        return nextWarning;
    }

    public void setNextWarning(List<AuthBean> nextWarning) {
        this.nextWarning = nextWarning;
    }

    public String getInstallmentnum() {
        return installmentnum;
    }

    public void setInstallmentnum(String installmentnum) {
        this.installmentnum = installmentnum;
    }

    public String getPeriodnum() {
        return periodnum;
    }

    public void setPeriodnum(String periodnum) {
        this.periodnum = periodnum;
    }

    /**
     * AuthBean is a non-static inner class, so every instance holds a reference to an enclosing
     * JrBean. Outside JrBean it is created as jrBean.new AuthBean().
     */
    public class AuthBean{
        public String authName;
        public String authCode;
        public String unauthimg;

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getUnauthimg() {
            return unauthimg;
        }

        public void setUnauthimg(String unauthimg) {
            this.unauthimg = unauthimg;
        }

        public String getAuthName() {
            return authName;
        }

        public void setAuthName(String authName) {
            this.authName = authName;
        }
    }
}
