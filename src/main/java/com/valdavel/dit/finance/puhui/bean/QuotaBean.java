/*
 * Holds available credit, total quota and a seven-day refund figure as doubles with plain getters
 * and setters.
 */
package com.valdavel.dit.finance.puhui.bean;

public class QuotaBean {

    /**
     * Unset fields read as 0.0, which cannot be told apart from a real zero.
     */
    double availableCredit;
    double quota;
    double sevenDayRefund;

    public double getAvailableCredit() {
        return availableCredit;
    }

    public void setAvailableCredit(double availableCredit) {
        this.availableCredit = availableCredit;
    }

    public double getQuota() {
        return quota;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public double getSevenDayRefund() {
        return sevenDayRefund;
    }

    public void setSevenDayRefund(double sevenDayRefund) {
        this.sevenDayRefund = sevenDayRefund;
    }
}
