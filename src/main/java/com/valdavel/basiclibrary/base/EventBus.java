package com.valdavel.basiclibrary.base;

import com.valdavel.dit.bus.RxBus;

import rx.Observable;

/**
 * The app's event bus under the libraries' name: it is the host's bus (com.valdavel.dit.bus.RxBus),
 * so an event posted under a type on either name reaches every subscriber that observes that type
 * on either name. RxBus, EventDispatcher, EventPoster, EventPublisher and Rx2Bus of the libraries
 * are the same bus too.
 */
public final class EventBus {
    private EventBus() {
    }

    public static void post(Object event, Class<?> type) {
        RxBus.post(event, type);
    }

    public static void dispatch(Object event, Class<?> type) {
        post(event, type);
    }

    public static <T> Observable<T> toObservable(Class<T> type) {
        return RxBus.toObservable(type);
    }

    public static <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }
}
