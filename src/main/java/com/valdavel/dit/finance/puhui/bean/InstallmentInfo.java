/*
 * Holds an apply amount and a repay date as Strings, plus an int sorted value, with getters and
 * setters only.
 */
package com.valdavel.dit.finance.puhui.bean;

public class InstallmentInfo {
    String applyAmount;
    String repayDate;
    /**
     * sorted defaults to 0 when unset, and nothing in this class orders by it.
     */
    int sorted;

    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public int getSorted() {
        return sorted;
    }

    public void setSorted(int sorted) {
        this.sorted = sorted;
    }
}
