package com.valdavel.dit.events;

/** Asks to clear the shown notifications of one kind (1 chat, 2 opened from a notification). */
public class ClearNotifationEvent {
    private final int type;

    public ClearNotifationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
