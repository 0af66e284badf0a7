package com.valdavel.dit.fund.ths.bean;

/** A row of a fund income list: a name and an amount; a category row heads the rows after it. */
public class FundIncome {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_CATEGORY = 1;
    private String name;
    private String amount;
    private int type = TYPE_ITEM;

    public FundIncome(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
