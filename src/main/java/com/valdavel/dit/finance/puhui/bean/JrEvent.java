/*
 * Event carrying a payload and an integer code; post() sends this instance through RxBus under the
 * JrEvent.class key.
 */
package com.valdavel.dit.finance.puhui.bean;

import com.valdavel.dit.bus.RxBus;

/**
 * Desction:金融发送的事件
 */

public class JrEvent<T> {
    public T data;
    public int code;

    public JrEvent(T data, int code) {
        this.data = data;
        this.code = code;
    }

    public void post(){
        RxBus.send(this,JrEvent.class);
    }
}
