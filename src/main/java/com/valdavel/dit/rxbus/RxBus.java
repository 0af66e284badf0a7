package com.valdavel.dit.rxbus;

import rx.Observable;

/** The app's event bus (com.valdavel.dit.bus.RxBus) under the name that some screens use. */
public final class RxBus {
    private RxBus() {
    }

    public static void post(Object event, Class<?> type) {
        com.valdavel.dit.bus.RxBus.post(event, type);
    }

    public static <T> Observable<T> toObservable(Class<T> type) {
        return com.valdavel.dit.bus.RxBus.toObservable(type);
    }

    public static <T> Observable<T> observe(Class<T> type) {
        return com.valdavel.dit.bus.RxBus.observe(type);
    }
}
