/*
 * Carries a chat message string; post() publishes this instance on RxBus under
 * ChatDataEvent.class.
 */
package com.valdavel.dit.events;

import com.valdavel.dit.bus.RxBus;

public class ChatDataEvent {
    public String msg;

    public ChatDataEvent(String msg) {
        this.msg = msg;
    }

    public ChatDataEvent() {
    }

    public void post() {
        RxBus.post(this, ChatDataEvent.class);
    }
}
