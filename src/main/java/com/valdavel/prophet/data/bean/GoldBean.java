package com.valdavel.prophet.data.bean;

/**
 * One gold account of the user; the account of type 1 holds the free gold.
 */
public class GoldBean {
    private int acctType;
    private double availBalance;

    public int getAcctType() {
        return acctType;
    }

    public void setAcctType(int acctType) {
        this.acctType = acctType;
    }

    public double getAvailBalance() {
        return availBalance;
    }

    public void setAvailBalance(double availBalance) {
        this.availBalance = availBalance;
    }
}
