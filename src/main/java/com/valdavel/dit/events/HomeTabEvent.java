package com.valdavel.dit.events;

/** Posted by HomeActivity when a tab is shown; tabs count from 1 (the home page). */
public class HomeTabEvent {
    private final int tab;

    public HomeTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
