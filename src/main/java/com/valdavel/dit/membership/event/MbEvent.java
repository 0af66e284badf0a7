package com.valdavel.dit.membership.event;

/** Asks the membership intro pager to turn to the page at pos. */
public class MbEvent {
    public final int pos;

    public MbEvent(int pos) {
        this.pos = pos;
    }
}
