package com.valdavel.basiclibrary.utils.rx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import rx.Subscription;

/**
 * Keeps the event subscriptions (RxJava 1 Subscriptions and RxJava 2 Disposables) that a screen
 * opened, under the screen's class, so that the screen ends them all when it closes.
 */
public final class ActivityCollector {
    private static final ActivityCollector INSTANCE = new ActivityCollector();
    private final Map<Class<?>, List<Object>> subscriptions = new HashMap<>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Class<?> owner, Object subscription) {
        if (subscription == null) {
            return;
        }
        List<Object> list = subscriptions.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(owner, list);
        }
        list.add(subscription);
    }

    public void addDisposable(Class<?> owner, Object disposable) {
        add(owner, disposable);
    }

    public void addSubscription(Class<?> owner, Object subscription) {
        add(owner, subscription);
    }

    /** Ends every subscription kept under the class and forgets them. */
    public void remove(Class<?> owner) {
        List<Object> list;
        synchronized (this) {
            list = subscriptions.remove(owner);
        }
        if (list == null) {
            return;
        }
        for (Object s : list) {
            if (s instanceof Disposable && !((Disposable) s).isDisposed()) {
                ((Disposable) s).dispose();
            } else if (s instanceof Subscription && !((Subscription) s).isUnsubscribed()) {
                ((Subscription) s).unsubscribe();
            }
        }
    }

    public void dispose(Class<?> owner) {
        remove(owner);
    }

    public void unSubscribe(Class<?> owner) {
        remove(owner);
    }

    public void removeSubscriptions(Class<?> owner) {
        remove(owner);
    }

    public void removeDisposables(Class<?> owner) {
        remove(owner);
    }

}
