/*
 * Data holder for one installment of a repayment plan: amounts owed and paid, its position in the
 * plan, due date, overdue days and a status string. Every member is a getter or setter that copies
 * a value into or out of a package-private field. No amount is computed from the others, so totals
 * such as principal plus interest plus charges must be worked out by callers.
 */
package com.valdavel.dit.finance.own.bean;

public class OwnRepaymentDetailInfo {

    /**
     * amount: 应还
     * installmentCharge: 手续费
     * interest: 利息
     * periodNum: 总期数
     * currentNum: 当前期数
     * principal: 本金
     * penaltyInterest: 罚息
     * repayAmount: 已还金额
     * repayDate: 应还日期
     * overdueDays: 逾期天数
     * status: 状态
     * <p>
     * STATUS_REPAY -&gt; "待还款",
     * STATUS_REPAYING -&gt; "还款中",
     * STATUS_PAIDOFF -&gt; "已还款",
     * STATUS_OVERDUE -&gt; "逾期"
     */

    String id;
    double amount;
    /**
     * currentRefund is not covered by the field comment above, and nothing here relates it to
     * amount or repayAmount.
     */
    double currentRefund;
    double installmentCharge;
    double interest;
    /**
     * periodNum and currentNum are independent ints that default to 0 until set; nothing checks
     * that currentNum lies between 1 and periodNum, as in installment 3 of 12.
     */
    int periodNum;
    int currentNum;
    double principal;
    double penaltyInterest;
    double repayAmount;
    /**
     * repayDate is kept as an unparsed String in whatever format the producer supplied, so any
     * date comparison must parse it elsewhere.
     */
    String repayDate;
    int overdueDays;
    /**
     * status is a free String with no check against the BillStatus string constants, so a value
     * outside those four names is stored as is; compare it with equals, since == tests object
     * identity for Strings.
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCurrentRefund() {
        return currentRefund;
    }

    public void setCurrentRefund(double currentRefund) {
        this.currentRefund = currentRefund;
    }

    public double getInstallmentCharge() {
        return installmentCharge;
    }

    public void setInstallmentCharge(double installmentCharge) {
        this.installmentCharge = installmentCharge;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public int getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        this.overdueDays = overdueDays;
    }

    public double getPenaltyInterest() {
        return penaltyInterest;
    }

    public void setPenaltyInterest(double penaltyInterest) {
        this.penaltyInterest = penaltyInterest;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public double getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(double repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }
}
