package com.valdavel.basiclibrary.utils.rx;

import com.valdavel.basiclibrary.base.EventBus;

import io.reactivex.Observable;

/**
 * The app's event bus (EventBus) for RxJava 2 callers: an event posted here is posted under its own
 * class, and an observable from here sees the events of its type posted on either name.
 */
public final class Rx2Bus {
    private static final Rx2Bus INSTANCE = new Rx2Bus();

    private Rx2Bus() {
    }

    public static Rx2Bus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.post(event, event.getClass());
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return Observable.create(emitter -> {
            rx.Subscription subscription = EventBus.toObservable(type).subscribe(emitter::onNext);
            emitter.setCancellable(subscription::unsubscribe);
        });
    }
}
