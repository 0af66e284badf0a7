package com.valdavel.dit.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: an event posted under a type reaches every subscriber that observes that type
 * at the time. The last event of each type is kept for sticky observers.
 */
public class RxBus {
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());
    private static final Map<Class<?>, Object> STICKY = new ConcurrentHashMap<>();

    protected RxBus() {
    }

    public static void post(Object event, Class<?> type) {
        STICKY.put(type, event);
        BUS.onNext(new Envelope(type, event));
    }

    public static void send(Object event, Class<?> type) {
        post(event, type);
    }

    /**
     * The events posted under the type. A subscriber that is behind (its thread busy) gets them
     * later, buffered, so that it neither loses them nor makes the poster fail.
     */
    public static <T> Observable<T> toObservable(final Class<T> type) {
        return BUS.onBackpressureBuffer().ofType(Envelope.class)
                .filter(envelope -> envelope.type == type)
                .map(envelope -> type.cast(envelope.event));
    }

    public static <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }

    public static <T> Observable<T> get(Class<T> type) {
        return toObservable(type);
    }

    /** Like observe, but first hands on the last event posted under the type, if any. */
    public static <T> Observable<T> observeSticky(Class<T> type) {
        Object last = STICKY.get(type);
        Observable<T> events = toObservable(type);
        return last == null ? events : events.startWith(type.cast(last));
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
