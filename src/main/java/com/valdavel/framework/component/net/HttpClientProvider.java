package com.valdavel.framework.component.net;

import com.valdavel.basiclibrary.http.HttpCancelManager;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the framework's data sources: the libraries' client (HttpCancelManager), which
 * the server setting points at the stand-in server.
 */
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return HttpCancelManager.getInstance().getClient();
    }
}
