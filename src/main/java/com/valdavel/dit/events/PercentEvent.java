package com.valdavel.dit.events;

/** How far the upload of a message's picture is (0 to 1), by message id. */
public class PercentEvent {
    public final double percent;
    public final String id;

    public PercentEvent(double percent, String id) {
        this.percent = percent;
        this.id = id;
    }
}
