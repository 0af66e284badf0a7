package com.evtanix.android.bank.util.network.request;

import com.evtanix.android.bank.util.network.callback.Callback;

import java.util.Map;

import unnamed.NetworkRequest;
import unnamed.RequestError;
import unnamed.RetryPolicy;
import unnamed.StringRequest;

/**
 * ClassName: GetRequest.java
 */
public class GetRequest extends VolleyRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, RetryPolicy retryPolicy) {
        super(url, tag, params, headers, retryPolicy);
    }

    @Override
    protected void requestMethod(final Callback callback) {

        request = new StringRequest(url, new NetworkRequest.Listener<String>() {
            @Override
            public void onResponse(String response) {
                successResponse(response, callback);
            }
        }, new NetworkRequest.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                sendFailResultCallback(callback, error);
            }
        });
    }
}
