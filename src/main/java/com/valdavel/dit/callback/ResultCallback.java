package com.valdavel.dit.callback;

/**
 * Told a result, or why there is none. Each is reported under whichever name the receiver overrides:
 * the result as onSuccess or onResult, the failure as onFailure, onFail or onError, each handing on
 * to the next.
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
    }

    default void onFailure(String error) {
        onFail(error);
    }

    default void onFail(String error) {
        onError(error);
    }

    default void onError(String error) {
    }
}
