package com.valdavel.dit.finance.creditnum.bean;

import java.io.Serializable;

/** A coupon of the credit service that an instalment plan can use. */
public class FinanceCouponModel implements Serializable {
    private String cdk;
    private String name;
    private String desc;
    private double amount;
    private String expireDate;

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
