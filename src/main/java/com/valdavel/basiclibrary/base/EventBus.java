package com.valdavel.basiclibrary.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: an event posted under a type reaches every subscriber that observes that
 * type at the time. RxBus, EventDispatcher, EventPoster, EventPublisher and Rx2Bus are this bus
 * under the names that other files use.
 */
public final class EventBus {
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static void post(Object event, Class<?> type) {
        BUS.onNext(new Envelope(type, event));
    }

    public static void dispatch(Object event, Class<?> type) {
        post(event, type);
    }

    public static <T> Observable<T> toObservable(final Class<T> type) {
        return BUS.ofType(Envelope.class)
                .filter(envelope -> envelope.type == type)
                .map(envelope -> type.cast(envelope.event));
    }

    public static <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }

    private static final class Envelope {
        final Class<?> type;
        final Object event;

        Envelope(Class<?> type, Object event) {
            this.type = type;
            this.event = event;
        }
    }
}
