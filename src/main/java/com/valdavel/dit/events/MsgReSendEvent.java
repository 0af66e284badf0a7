package com.valdavel.dit.events;

import com.valdavel.dit.beans.MsgBean;

/** A failed message is sent again: the chat shows it at the end. */
public class MsgReSendEvent {
    private final MsgBean bean;

    public MsgReSendEvent(MsgBean bean) {
        this.bean = bean;
    }

    public MsgBean getBean() {
        return bean;
    }
}
