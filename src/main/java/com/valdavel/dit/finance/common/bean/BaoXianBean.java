package com.valdavel.dit.finance.common.bean;

/** An insurance product of the finance home, with its price. */
public class BaoXianBean extends FinanceProduct {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
