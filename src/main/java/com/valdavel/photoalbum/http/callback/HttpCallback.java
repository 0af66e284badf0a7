package com.valdavel.photoalbum.http.callback;

import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.photoalbum.http.exception.NetException;

/**
 * The result of an album server call, on the main thread: the data of a successful reply, or the
 * error (logged unless the caller handles it).
 */
public abstract class HttpCallback<T> {
    public abstract void onSuccess(T response);

    public void onError(NetException e) {
        LogUtils.e("HttpCallback", String.valueOf(e.getMessage()));
    }
}
