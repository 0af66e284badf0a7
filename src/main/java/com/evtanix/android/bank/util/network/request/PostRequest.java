/*
 * Builds a POST string request that sends the stored params as the form body and routes results
 * through the base class callback helpers.
 */
package com.evtanix.android.bank.util.network.request;

import com.evtanix.android.bank.util.network.callback.Callback;

import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * ClassName: PostRequest.java
 */
public class PostRequest extends VolleyRequest {

    public PostRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, RetryPolicy retryPolicy) {
        super(url, tag, params, headers, retryPolicy);
    }

    /**
     * Params are attached after construction because PostStringRequest takes them through a
     * setter, and the cast holds because request was just assigned a PostStringRequest.
     */
    @Override
    protected void requestMethod(final Callback callback) {

        // 1 = POST
        request = new PostStringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                successResponse(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures go straight to onError, with onAfter called first by the
                // helper.
                sendFailResultCallback(callback, error);
            }
        });
        ((PostStringRequest) request).setParams(params);
    }
}
