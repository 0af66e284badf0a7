package com.valdavel.dit.events;

import com.valdavel.dit.beans.MsgBean;

/** A message was ticked or unticked in select mode. */
public class SelectMsgEvent {
    public final MsgBean bean;
    public final boolean isCheck;

    public SelectMsgEvent(MsgBean bean, boolean isCheck) {
        this.bean = bean;
        this.isCheck = isCheck;
    }
}
