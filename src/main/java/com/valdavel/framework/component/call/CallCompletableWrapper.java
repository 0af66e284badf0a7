package com.valdavel.framework.component.call;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import okhttp3.Call;

/**
 * A request without a result as a Completable: the source that runs the HTTP call, and the call
 * itself, which is cancelled when the subscriber disposes before it completes.
 */
public class CallCompletableWrapper extends Completable {
    private final Completable source;
    private final Call call;

    public CallCompletableWrapper(Completable source, Call call) {
        this.source = source;
        this.call = call;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.doOnDispose(call::cancel).subscribe(observer);
    }
}
