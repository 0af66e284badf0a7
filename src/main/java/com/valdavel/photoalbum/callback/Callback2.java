package com.valdavel.photoalbum.callback;

/**
 * The result of an album task. Callers override the form they need: onResult, or onSuccess (which
 * onResult hands on to).
 */
public abstract class Callback2<T> {
    public void onResult(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
    }
}
