package com.valdavel.dit.friends.event;

import com.valdavel.dit.bus.RxBus;

/** New friends asked to join the user's circle: how many. */
public class CircleNewFriendsEvent {
    public final int count;

    public CircleNewFriendsEvent(int count) {
        this.count = count;
    }

    public void post() {
        RxBus.post(this, CircleNewFriendsEvent.class);
    }
}
