package com.valdavel.dit.beans;

/**
 * A stored chat line as the chat screens handle it: the store's line (the message as JSON, its
 * kind, time, group or staff type, user) and the send state (0 sent, 1 failed, 2 sending).
 */
public class ChatBean extends com.valdavel.basiclibrary.dbBeans.ChatBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
