/*
 * A BaseEvent that carries a MsgBean and a notify flag. The one-argument constructor leaves the
 * flag false.
 */
package com.valdavel.dit.events;

import com.valdavel.dit.base.BaseEvent;
import com.valdavel.dit.beans.MsgBean;

public class NotifycationEvent extends BaseEvent{

    /**
     * False unless it is set through the two-argument constructor or setNotify.
     */
    private boolean notify;
    private MsgBean msgBean;

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public NotifycationEvent(MsgBean msgBean){
        this.msgBean=msgBean;
    }
    public NotifycationEvent(MsgBean msgBean,boolean notify){
        this.msgBean=msgBean;
        this.notify=notify;
    }

}
