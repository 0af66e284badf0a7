package com.valdavel.dit.callback;

/** The answer of a request: its data, or the server's message when it failed (ignored by default). */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);

    public void onError(String msg) {
    }
}
