package com.valdavel.basiclibrary.event;

/**
 * A tap on the tab of the given position while it is shown: the page refreshes.
 */
public class ClickFreshEvent {
    private final int pos;

    public ClickFreshEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
