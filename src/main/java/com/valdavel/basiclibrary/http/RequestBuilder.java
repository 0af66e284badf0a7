package com.valdavel.basiclibrary.http;

import android.text.TextUtils;

import com.valdavel.basiclibrary.utils.SpUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the app's requests (OkHttp 3): a form POST of the parameters to the URL, with the
 * session's token in the "token" header and the tag that HttpCancelManager cancels by.
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    public static Request build(String url, Map<String, ?> params, String tag) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // A path without a host is the app server's.
        Request.Builder request = new Request.Builder().url(url.startsWith("/") ? HttpCancelManager.apiHost + url : url)
                .post(body.build()).tag(tag);
        String token = SpUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            request.header("token", token);
        }
        return request.build();
    }

    public static Request build(String url, Map<String, ?> params) {
        return build(url, params, null);
    }

    public static Request buildWithTag(String url, Map<String, ?> params, String tag) {
        return build(url, params, tag);
    }

    public static Request createRequest(String url, Map<String, ?> params, String tag) {
        return build(url, params, tag);
    }
}
