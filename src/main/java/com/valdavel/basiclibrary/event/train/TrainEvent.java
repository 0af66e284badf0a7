package com.valdavel.basiclibrary.event.train;

/**
 * A train message from the IM: its text and its extra (JSON).
 */
public class TrainEvent {
    public final String content;
    public final String extra;

    public TrainEvent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }
}
