package com.valdavel.dit.events;

/** A credit-line payment of an order went through (type 1): the cashier that started it closes. */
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
