package com.evtanix.android.bank.util.network.builder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.evtanix.android.bank.util.network.request.GetRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a GET of VolleyUtils: URL, tag (to cancel it), parameters, headers. */
public class GetRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    protected Map<String, String> headers = new LinkedHashMap<String, String>();
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1f);

    public GetRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public GetRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequestBuilder addParam(String key, String value) {
        return addParams(key, value);
    }

    public GetRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public GetRequest build() {
        // A GET carries its parameters in the URL's query.
        StringBuilder query = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(separator).append(param.getKey()).append('=')
                    .append(android.net.Uri.encode(param.getValue() == null ? "" : param.getValue()));
            separator = '&';
        }
        return new GetRequest(query.toString(), tag, params, headers, retryPolicy);
    }
}
