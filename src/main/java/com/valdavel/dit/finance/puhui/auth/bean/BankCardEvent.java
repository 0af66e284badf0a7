/*
 * Wraps a BankBean and publishes itself on EventBus, keyed by BankCardEvent.class, so listeners
 * registered for that class receive it.
 */
package com.valdavel.dit.finance.puhui.auth.bean;

import com.valdavel.basiclibrary.base.EventBus;

public class BankCardEvent {
    public BankBean bean;

    public BankCardEvent(BankBean bean){
        this.bean=bean;
    }

    public void post(){
        EventBus.post(this,BankCardEvent.class);
    }
}
