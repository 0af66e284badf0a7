package com.valdavel.basiclibrary.event.air;

/**
 * A flight message from the IM: its text and its extra (JSON).
 */
public class AirMsgEvent {
    public final String content;
    public final String extra;

    public AirMsgEvent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }
}
