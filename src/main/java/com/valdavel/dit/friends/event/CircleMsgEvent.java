package com.valdavel.dit.friends.event;

import com.valdavel.dit.bus.RxBus;

/** New messages of the friends circle: the sender's picture, how many are unread, and where from. */
public class CircleMsgEvent {
    public final String headUrl;
    public final int unreadCount;
    public final int fromFlag;

    public CircleMsgEvent(String headUrl, int unreadCount, int fromFlag) {
        this.headUrl = headUrl;
        this.unreadCount = unreadCount;
        this.fromFlag = fromFlag;
    }

    public void post() {
        RxBus.post(this, CircleMsgEvent.class);
    }
}
