package com.valdavel.dit.events;

import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.dit.db.ChatBeanConverter;

/**
 * A chat message to send through the IM (RCSendManager listens): the message and its extra JSON.
 * A chat screen's message is taken over as the sender's message bean (same id, status and fields).
 */
public class RCSendEvent {
    public final MsgBean bean;
    public final String message;

    public RCSendEvent(MsgBean bean, String message) {
        this.bean = bean;
        this.message = message;
    }

    public RCSendEvent(com.valdavel.dit.beans.MsgBean bean, String message) {
        this(ChatBeanConverter.toSendBean(bean), message);
    }
}
