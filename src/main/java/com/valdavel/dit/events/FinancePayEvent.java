package com.valdavel.dit.events;

/** A finance payment has ended: the order's number and the outcome (1 paid). */
public class FinancePayEvent {
    private final String orderNum;
    private final int type;

    public FinancePayEvent(String orderNum, int type) {
        this.orderNum = orderNum;
        this.type = type;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getType() {
        return type;
    }
}
