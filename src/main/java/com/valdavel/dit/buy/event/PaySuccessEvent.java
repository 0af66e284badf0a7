package com.valdavel.dit.buy.event;

/** A cashier has ended its order (paid, or its pay window closed): its kind (1 general, 2 hotel, 6 shop, 7 circle). */
public class PaySuccessEvent {
    private final int type;

    public PaySuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
