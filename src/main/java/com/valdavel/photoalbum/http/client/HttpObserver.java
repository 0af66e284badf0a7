package com.valdavel.photoalbum.http.client;

import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.http.response.NetResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes an album server reply: its data when it succeeded, else the error (logged unless the
 * caller handles it).
 */
public abstract class HttpObserver<T> implements Observer<NetResult<T>> {
    public abstract void onSuccess(T result);

    public void onFailure(NetException e) {
        LogUtils.e("HttpObserver", String.valueOf(e.getMessage()));
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(NetResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.data);
        } else {
            NetResult<String> failed = new NetResult<>();
            failed.code = result.code;
            failed.msg = result.msg;
            failed.inputErrors = result.inputErrors;
            onFailure(new NetException(failed));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new NetException(e instanceof Exception ? (Exception) e : new Exception(e)));
    }

    @Override
    public void onComplete() {
    }
}
