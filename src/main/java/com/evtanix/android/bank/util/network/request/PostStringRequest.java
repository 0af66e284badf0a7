/*
 * A StringRequest whose form parameters can be set after construction and are handed back when
 * Volley asks for the request body.
 */
package com.evtanix.android.bank.util.network.request;

import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * post请求参数
 */
public class PostStringRequest extends StringRequest {

    /**
     * Null until setParams is called; from then on getParams returns this map instead of the
     * default.
     */
    private Map<String, String> params;

    @SuppressWarnings("unused")
    public PostStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public PostStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Volley calls getParams when it builds the body of a POST or PUT request, and a null field
     * falls back to the parent implementation.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }
}
