package com.valdavel.basiclibrary.http;

import java.util.Map;

import okhttp3.Request;

/**
 * Builds the app's requests (RequestBuilder under the name that some files use).
 */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static Request create(String url, Map<String, ?> params, String tag) {
        return RequestBuilder.build(url, params, tag);
    }
}
