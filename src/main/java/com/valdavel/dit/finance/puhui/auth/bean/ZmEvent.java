/*
 * Holds either a bizNo or a ZmInfo, depending on which constructor is used. The other field stays
 * null, and the no-argument form leaves both null.
 */
package com.valdavel.dit.finance.puhui.auth.bean;

import com.valdavel.dit.finance.own.bean.ZmInfo;

public class ZmEvent {
    public String bizNo;
    public ZmInfo info;

    public ZmEvent(String bizNo){
        this.bizNo=bizNo;
    }

    public ZmEvent(ZmInfo info){
        this.info=info;
    }

    public ZmEvent(){}
}
