package com.valdavel.dit.finance.creditnum.bean;

/** The user's credit line: the granted quota and what is still available. */
public class CreditQuota {
    private double creditQuota;
    private double availableQuota;

    public double getCreditQuota() {
        return creditQuota;
    }

    public void setCreditQuota(double creditQuota) {
        this.creditQuota = creditQuota;
    }

    public double getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        this.availableQuota = availableQuota;
    }
}
