package com.valdavel.basiclibrary.http;

import okhttp3.OkHttpClient;

/**
 * The libraries' HTTP client under the name that some files use (HttpCancelManager's client).
 */
public final class ApiClient {
    public static final String BASE_URL = HttpCancelManager.BASE_URL;

    private ApiClient() {
    }

    public static OkHttpClient getInstance() {
        return HttpCancelManager.getInstance().getClient();
    }
}
