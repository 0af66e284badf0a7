package com.valdavel.dit.events;

/** Asks HomeActivity to show one of its tabs; tabs count from 1 (the home page). */
public class HomeJumpEvent {
    private final int index;

    public HomeJumpEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
