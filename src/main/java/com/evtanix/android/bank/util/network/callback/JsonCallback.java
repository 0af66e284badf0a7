package com.evtanix.android.bank.util.network.callback;

import org.json.JSONObject;

/** A callback whose result is the body as a JSON object. */
public abstract class JsonCallback extends Callback {
    @Override
    public Object parseNetworkResponse(String response) throws Exception {
        return new JSONObject(response);
    }
}
