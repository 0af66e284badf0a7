package com.valdavel.basiclibrary.event.hotel;

/**
 * A hotel message from the IM: its text and its extra (JSON).
 */
public class HotelEvent {
    public final String content;
    public final String extra;

    public HotelEvent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }
}
