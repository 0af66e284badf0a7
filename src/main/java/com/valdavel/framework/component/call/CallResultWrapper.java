package com.valdavel.framework.component.call;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import okhttp3.Call;

/**
 * A request's result as a Single: the source that runs the HTTP call, and the call itself, which
 * is cancelled when the subscriber disposes before the result arrives.
 */
public class CallResultWrapper<T> extends Single<T> {
    private final Single<T> source;
    private final Call call;

    public CallResultWrapper(Single<T> source, Call call) {
        this.source = source;
        this.call = call;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.doOnDispose(call::cancel).subscribe(observer);
    }
}
