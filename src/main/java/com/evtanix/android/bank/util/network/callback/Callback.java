package com.evtanix.android.bank.util.network.callback;

/**
 * The answer of a VolleyUtils request: parseNetworkResponse turns the body into the result (null
 * counts as no data), then onSuccess or onError; onBefore and onAfter bracket the request.
 */
public abstract class Callback {
    /** Before the request goes out. */
    public void onBefore() {
    }

    /** Before the result or the error is handed on. */
    public void onAfter() {
    }

    /** The body as the caller's result. */
    public abstract Object parseNetworkResponse(String response) throws Exception;

    public abstract void onSuccess(Object result);

    /** The request failed or its answer had no data; a caller that doesn't say ignores it. */
    public void onError(Exception e) {
    }
}
