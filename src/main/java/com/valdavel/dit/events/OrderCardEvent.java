package com.valdavel.dit.events;

/** An order card in the chat was tapped: str is the order id. */
public class OrderCardEvent {
    public final String str;

    public OrderCardEvent(String str) {
        this.str = str;
    }
}
