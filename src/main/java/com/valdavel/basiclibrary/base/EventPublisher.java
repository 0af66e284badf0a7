package com.valdavel.basiclibrary.base;

import rx.Observable;

/**
 * The app's event bus (EventBus) under the name that some files use.
 */
public final class EventPublisher {
    private EventPublisher() {
    }

    public static void post(Object event, Class<?> type) {
        EventBus.post(event, type);
    }

    public static <T> Observable<T> toObservable(Class<T> type) {
        return EventBus.toObservable(type);
    }
}
