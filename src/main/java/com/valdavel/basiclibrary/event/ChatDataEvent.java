package com.valdavel.basiclibrary.event;

import com.valdavel.basiclibrary.base.EventBus;

/**
 * Tells the chat that an IM message could not be read (its message).
 */
public class ChatDataEvent {
    public final String msg;

    public ChatDataEvent(String msg) {
        this.msg = msg;
    }

    public void post() {
        EventBus.post(this, ChatDataEvent.class);
    }
}
