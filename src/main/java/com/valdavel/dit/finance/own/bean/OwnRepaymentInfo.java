/*
 * Data holder for one repayment record tied to an order, combining order details with repayment
 * amounts, dates and period numbers. Every member is a plain getter or setter over a
 * package-private field, with no validation or derived values. Records are identified by the payId
 * and orderId strings.
 */
package com.valdavel.dit.finance.own.bean;

public class OwnRepaymentInfo {


    /* payId: 还款流水
     * orderAmount: 订单金额
     * orderDesc: 描述
     * currentRepayAmount: 当期还款
     * paymentDate: 还款日
     * repayAmount: 还款总金额
     * dueAmount: 应还金额
     * orderId: 订单ID
     * currentPeriodNumber: 期数 */

    String payId;
    String orderDesc;
    /**
     * periodRepayStatus is a free String with nothing linking it to BillStatus; the block comment
     * above does not cover it, orderTitle, repayDate or periodNumber.
     */
    String periodRepayStatus;
    double orderAmount;
    double currentRepayAmount;
    /**
     * paymentDate and repayDate are both stored as given strings; nothing here relates the two or
     * checks their format.
     */
    String paymentDate;
    double repayAmount;
    String orderTitle;
    /**
     * dueAmount, repayAmount and currentRepayAmount are independent doubles, so a remaining
     * balance must be derived by callers; for example, dueAmount 300.0 with repayAmount 100.0
     * leaves 200.0 only if the caller subtracts.
     */
    double dueAmount;
    String repayDate;
    /**
     * periodNumber and currentPeriodNumber are separate ints defaulting to 0; nothing checks that
     * the current period does not exceed the total.
     */
    int periodNumber;
    String orderId;
    int currentPeriodNumber;

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getCurrentPeriodNumber() {
        return currentPeriodNumber;
    }

    public void setCurrentPeriodNumber(int currentPeriodNumber) {
        this.currentPeriodNumber = currentPeriodNumber;
    }

    public double getCurrentRepayAmount() {
        return currentRepayAmount;
    }

    public void setCurrentRepayAmount(double currentRepayAmount) {
        this.currentRepayAmount = currentRepayAmount;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(int periodNumber) {
        this.periodNumber = periodNumber;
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

    public String getPeriodRepayStatus() {
        return periodRepayStatus;
    }

    public void setPeriodRepayStatus(String periodRepayStatus) {
        this.periodRepayStatus = periodRepayStatus;
    }
}
