package com.valdavel.dit.beans;

/** Tells the screens that a kind of notification was read, so they update their badges. */
public class NotifycationBean {
    private final int type;

    public NotifycationBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
