package com.valdavel.dit.events;

/** Tells whether the last chat message went out (true) or not. */
public class ChatFailEvent {
    private final boolean success;

    public ChatFailEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
