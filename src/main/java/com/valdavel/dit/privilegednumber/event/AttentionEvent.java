package com.valdavel.dit.privilegednumber.event;

/** A privileged number was followed or unfollowed. */
public class AttentionEvent {
    private final boolean attention;

    public AttentionEvent(boolean attention) {
        this.attention = attention;
    }

    public boolean attention() {
        return attention;
    }
}
