package com.valdavel.basiclibrary.bean;

/**
 * Tells the pages that a kind of notification arrived or was read (type), so they update their
 * badges.
 */
public class NotifycationBean {
    private int type;

    public NotifycationBean() {
    }

    public NotifycationBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
