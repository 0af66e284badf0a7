package com.valdavel.dit.rx;

import rx.Observable;

/** The app's one event bus ({@link com.valdavel.dit.bus.RxBus}) under this package's name. */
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

    public static <T> Observable<T> get(Class<T> type) {
        return com.valdavel.dit.bus.RxBus.get(type);
    }
}
