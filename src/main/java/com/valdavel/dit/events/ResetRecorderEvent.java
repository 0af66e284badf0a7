package com.valdavel.dit.events;

/** Asks the voice recorders to reset. */
public class ResetRecorderEvent {
    public final boolean reset;

    public ResetRecorderEvent(boolean reset) {
        this.reset = reset;
    }
}
