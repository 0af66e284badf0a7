/*
 * Holds total and available amounts, a minimum sign amount, user type, apply status, tips and a
 * disable flag. Every field is kept as a String.
 */
package com.valdavel.dit.finance.puhui.bean;

public class FinanceLoginBean {
    /**
     * The amounts are Strings, so comparing availAmount with minimumSignAmount needs parsing
     * first. As text, "9" sorts after "10".
     */
    String totalAmount;
    String availAmount;
    String userType;
    String applyStatus;
    String minimumSignAmount;
    String tips;
    /**
     * disableFlag is a String rather than a boolean, so any test on it depends on the exact text
     * stored. It is null when unset.
     */
    String disableFlag;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAvailAmount() {
        return availAmount;
    }

    public void setAvailAmount(String availAmount) {
        this.availAmount = availAmount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMinimumSignAmount() {
        return minimumSignAmount;
    }

    public void setMinimumSignAmount(String minimumSignAmount) {
        this.minimumSignAmount = minimumSignAmount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getDisableFlag() {
        return disableFlag;
    }

    public void setDisableFlag(String disableFlag) {
        this.disableFlag = disableFlag;
    }
}
