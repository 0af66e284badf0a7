package com.valdavel.dit.events;

/** New prophecies were revealed: how many are unread. */
public class ProphetRevealedEvent {
    private final int count;

    public ProphetRevealedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
