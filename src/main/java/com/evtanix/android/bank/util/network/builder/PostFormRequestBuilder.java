package com.evtanix.android.bank.util.network.builder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.evtanix.android.bank.util.network.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a form POST of VolleyUtils: URL, tag (to cancel it), form parameters, headers. */
public class PostFormRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    protected Map<String, String> headers = new LinkedHashMap<String, String>();
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1f);

    public PostFormRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public PostRequest build() {
        return new PostRequest(url, tag, params, headers, retryPolicy);
    }
}
