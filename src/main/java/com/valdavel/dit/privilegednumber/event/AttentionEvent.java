package com.valdavel.dit.privilegednumber.event;

/** A privileged number was followed or unfollowed. */
public class AttentionEvent {
    private final long accountId;
    private final boolean attention;

    public AttentionEvent(long accountId, boolean attention) {
        this.accountId = accountId;
        this.attention = attention;
    }

    public long accountId() {
        return accountId;
    }

    public boolean attention() {
        return attention;
    }
}
