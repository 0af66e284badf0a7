package com.valdavel.dit.finance.common.bean;

/** A cash loan product of the finance home, with the amount it lends. */
public class XianJinDaiBean extends FinanceProduct {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
