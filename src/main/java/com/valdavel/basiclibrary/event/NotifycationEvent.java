package com.valdavel.basiclibrary.event;

import com.valdavel.basiclibrary.bean.MsgBean;

/**
 * A chat message arrived while the chat isn't shown; last tells it is the last of a batch.
 */
public class NotifycationEvent {
    public final MsgBean bean;
    public final boolean last;

    public NotifycationEvent(MsgBean bean, boolean last) {
        this.bean = bean;
        this.last = last;
    }
}
