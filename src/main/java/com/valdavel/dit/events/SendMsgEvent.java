package com.valdavel.dit.events;

import com.valdavel.dit.beans.MsgBean;

/** Asks the open chat to send a message (a card, a resend) with its text. */
public class SendMsgEvent {
    public final MsgBean event;
    public final String message;

    public SendMsgEvent(MsgBean event, String message) {
        this.event = event;
        this.message = message;
    }
}
