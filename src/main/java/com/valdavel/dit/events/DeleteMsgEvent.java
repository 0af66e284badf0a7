package com.valdavel.dit.events;

import com.valdavel.dit.beans.MsgBean;

/** Asks the chat to delete one message. */
public class DeleteMsgEvent {
    public final MsgBean event;

    public DeleteMsgEvent(MsgBean event) {
        this.event = event;
    }
}
