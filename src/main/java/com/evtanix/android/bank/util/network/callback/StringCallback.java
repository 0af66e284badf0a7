package com.evtanix.android.bank.util.network.callback;

/** A callback whose result is the body's text. */
public abstract class StringCallback extends Callback {
    @Override
    public Object parseNetworkResponse(String response) {
        return response;
    }
}
