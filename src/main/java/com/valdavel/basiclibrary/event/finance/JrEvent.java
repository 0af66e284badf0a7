/*
 * Carries a generic payload plus an integer code and publishes itself through EventBus, keyed by
 * the JrEvent class.
 */
package com.valdavel.basiclibrary.event.finance;

import com.valdavel.basiclibrary.base.EventBus;

public class JrEvent<T> {
    public T data;
    public int code;

    public JrEvent(T data, int code) {
        this.data = data;
        this.code = code;
    }

    public void post() {
        EventBus.post(this, JrEvent.class);
    }
}
