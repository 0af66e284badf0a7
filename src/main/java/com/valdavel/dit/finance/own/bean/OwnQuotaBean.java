/*
 * Mutable data holder for one credit quota record, read and written through plain getters and
 * setters over package-private fields. Nothing here validates or derives values, so nothing keeps
 * the available, frozen and total limits consistent with each other.
 */
package com.valdavel.dit.finance.own.bean;

public class OwnQuotaBean {
    /**
     * overdraftLimit: 总额度
     * availableLimit: 可用额度
     * frozenLimit: 冻结额度
     * billRepayAmount: 账单应还款
     * periodRepayAmount: 分期计划应还款
     * applyStatus: 账单状态
     */
    String id;
    /**
     * The amounts are doubles, so sums of them can pick up binary rounding; for example 0.1 + 0.2
     * yields 0.30000000000000004, which matters when callers add or compare limits directly.
     */
    double overdraftLimit;
    double availableLimit;
    double frozenLimit;
    double billRepayAmount;
    double periodRepayAmount;
    String applyStatus;
    /**
     * Unlike the numeric limits, maxLimit is held as a String, so callers must parse it before any
     * arithmetic, and it stays null until set.
     */
    String maxLimit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getOverdraftLimit() {
        return overdraftLimit;
    }

    public void setOverdraftLimit(double overdraftLimit) {
        this.overdraftLimit = overdraftLimit;
    }

    public double getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(double availableLimit) {
        this.availableLimit = availableLimit;
    }

    public double getFrozenLimit() {
        return frozenLimit;
    }

    public void setFrozenLimit(double frozenLimit) {
        this.frozenLimit = frozenLimit;
    }

    public double getBillRepayAmount() {
        return billRepayAmount;
    }

    public void setBillRepayAmount(double billRepayAmount) {
        this.billRepayAmount = billRepayAmount;
    }

    public double getPeriodRepayAmount() {
        return periodRepayAmount;
    }

    public void setPeriodRepayAmount(double periodRepayAmount) {
        this.periodRepayAmount = periodRepayAmount;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }
}
