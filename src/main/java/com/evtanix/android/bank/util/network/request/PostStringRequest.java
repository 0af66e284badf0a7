package com.evtanix.android.bank.util.network.request;

import java.util.Map;

import unnamed.NetworkRequest;
import unnamed.StringRequest;

/**
 * post请求参数
 */
public class PostStringRequest extends StringRequest {

    private Map<String, String> params;

    @SuppressWarnings("unused")
    public PostStringRequest(String url, NetworkRequest.Listener<String> listener, NetworkRequest.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public PostStringRequest(int method, String url, NetworkRequest.Listener<String> listener, NetworkRequest.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params != null ? params : super.getParams();
    }
}
