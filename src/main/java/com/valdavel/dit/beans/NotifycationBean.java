package com.valdavel.dit.beans;

/**
 * Tells the screens that a kind of notification was read or came in, so they update their badges;
 * some kinds carry a message (type 6: the id of the group that got a message).
 */
public class NotifycationBean {
    private final int type;
    private final String message;

    public NotifycationBean(int type) {
        this(type, null);
    }

    public NotifycationBean(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
