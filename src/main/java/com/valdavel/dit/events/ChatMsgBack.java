package com.valdavel.dit.events;

import com.valdavel.basiclibrary.base.EventBus;

/** The butler took back the message sent at sentTime. */
public class ChatMsgBack {
    public final long sentTime;

    public ChatMsgBack(long sentTime) {
        this.sentTime = sentTime;
    }

    public void post() {
        EventBus.post(this, ChatMsgBack.class);
    }
}
