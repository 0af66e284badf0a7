package com.valdavel.dit.events;

/** A group notice from the IM: its JSON extra (type 10 to 16) and its text. */
public class GroupEvent {
    private final String extra;
    private final String content;

    public GroupEvent(String extra, String content) {
        this.extra = extra;
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }
}
