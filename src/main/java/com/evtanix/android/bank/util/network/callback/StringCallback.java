package com.evtanix.android.bank.util.network.callback;

/** A callback whose result is the body's text (heard as text by a caller that overrides onSuccess(String)). */
public abstract class StringCallback extends Callback {
    @Override
    public Object parseNetworkResponse(String response) {
        return response;
    }

    @Override
    public void onSuccess(Object result) {
        onSuccess((String) result);
    }

    /** The body's text. */
    public void onSuccess(String response) {
    }
}
