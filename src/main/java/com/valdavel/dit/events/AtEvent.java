package com.valdavel.dit.events;

import com.valdavel.dit.beans.MsgBean;

/** Asks the group chat to mention the sender of a message (its avatar was long-pressed). */
public class AtEvent {
    public final MsgBean msgBean;

    public AtEvent(MsgBean msgBean) {
        this.msgBean = msgBean;
    }
}
