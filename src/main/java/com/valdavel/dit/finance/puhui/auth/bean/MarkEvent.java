/*
 * Carries an int position and posts itself on EventBus, keyed by MarkEvent.class.
 */
package com.valdavel.dit.finance.puhui.auth.bean;

import com.valdavel.basiclibrary.base.EventBus;

public class MarkEvent {

    public int pos;

    public MarkEvent(int pos){
        this.pos=pos;
    }

    public void post(){
        EventBus.post(this,MarkEvent.class);
    }
}
