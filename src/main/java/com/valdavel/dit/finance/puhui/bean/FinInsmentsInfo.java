/*
 * Holds one installment record's amounts, counts, overdue days, status, order id and repay date as
 * plain fields with getters and setters. No computation or validation happens. Amounts are
 * doubles, counts and days are ints, and repaydate is a long.
 */
package com.valdavel.dit.finance.puhui.bean;

public class FinInsmentsInfo {
    /**
     * Every amount here is a double, so sums carry binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so round or format before display or comparison.
     */
    double amount;
    /**
     * currentNum, installmentnum and periodnum are stored independently. Nothing in this class
     * bounds one by another, so a current number above the total is accepted as given.
     */
    int currentNum;
    double currentperiodamount;
    double currentrefund;
    String id;
    double installmentcharge;
    int installmentnum;
    double interest;
    /**
     * overduedays is 0 when never set, the same as a real zero, so this field alone cannot tell
     * "not overdue" from "not filled in".
     */
    int overduedays;
    double penaltyinterest;
    int periodnum;
    double principal;
    double repayamount;
    /**
     * status is a raw int with no mapping in this class, and it defaults to 0 when unset.
     */
    int status;
    String phOrderId;
    /**
     * repaydate is kept as a long with no unit or date conversion applied here, so callers
     * converting it must agree on the unit.
     */
    long repaydate;

    public long getRepaydate() {
        return repaydate;
    }

    public void setRepaydate(long repaydate) {
        this.repaydate = repaydate;
    }

    public String getPhOrderId() {
        return phOrderId;
    }

    public void setPhOrderId(String phOrderId) {
        this.phOrderId = phOrderId;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getInstallmentnum() {
        return installmentnum;
    }

    public void setInstallmentnum(int installmentnum) {
        this.installmentnum = installmentnum;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCurrentperiodamount() {
        return currentperiodamount;
    }

    public void setCurrentperiodamount(double currentperiodamount) {
        this.currentperiodamount = currentperiodamount;
    }

    public double getCurrentrefund() {
        return currentrefund;
    }

    public void setCurrentrefund(double currentrefund) {
        this.currentrefund = currentrefund;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getInstallmentcharge() {
        return installmentcharge;
    }

    public void setInstallmentcharge(double installmentcharge) {
        this.installmentcharge = installmentcharge;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public int getOverduedays() {
        return overduedays;
    }

    public void setOverduedays(int overduedays) {
        this.overduedays = overduedays;
    }

    public double getPenaltyinterest() {
        return penaltyinterest;
    }

    public void setPenaltyinterest(double penaltyinterest) {
        this.penaltyinterest = penaltyinterest;
    }

    public int getPeriodnum() {
        return periodnum;
    }

    public void setPeriodnum(int periodnum) {
        this.periodnum = periodnum;
    }

    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public double getRepayamount() {
        return repayamount;
    }

    public void setRepayamount(double repayamount) {
        this.repayamount = repayamount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
