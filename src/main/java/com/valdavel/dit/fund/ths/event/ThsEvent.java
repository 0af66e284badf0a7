/*
 * Generic bus event holding a payload, an int code and an optional extra string; post publishes
 * the instance itself on RxBus.
 */
package com.valdavel.dit.fund.ths.event;

import com.valdavel.dit.bus.RxBus;

/**
 * 同花顺页面相关事件.
 *
 */
public class ThsEvent<T> {
    public T data;
    public int code;
    public String extra;

    public ThsEvent() {
    }

    public ThsEvent(int code) {
        this.code = code;
    }

    public ThsEvent(T data, int code) {
        this.data = data;
        this.code = code;
    }

    public ThsEvent(T data, int code, String extra) {
        this.data = data;
        this.code = code;
        this.extra = extra;
    }


    /**
     * The key is always ThsEvent.class, so even a subclass instance reaches ThsEvent subscribers.
     */
    public void post() {
        RxBus.post(this, ThsEvent.class);
    }
}
