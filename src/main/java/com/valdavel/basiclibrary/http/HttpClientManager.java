package com.valdavel.basiclibrary.http;

import okhttp3.OkHttpClient;

/**
 * The libraries' HTTP client under the name that some files use (HttpCancelManager's client).
 */
public final class HttpClientManager {
    private HttpClientManager() {
    }

    public static OkHttpClient getInstance() {
        return HttpCancelManager.getInstance().getClient();
    }
}
