package com.valdavel.dit.buy.event;

/** Back was tapped on a shop page (its name), for the page that hosts it. */
public class GoodsBackEvent {
    private final String from;

    public GoodsBackEvent(String from) {
        this.from = from;
    }
}
