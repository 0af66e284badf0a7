package com.valdavel.framework.component.net;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.SpUtils;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the framework's data sources: the libraries' client (HttpCancelManager), which
 * the server setting points at the stand-in server, with the logged-in user's session token in the
 * "token" header, as the app's own requests carry it.
 */
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
    private final OkHttpClient client = HttpCancelManager.getInstance().getClient().newBuilder().addInterceptor(chain -> {
        String token = SpUtils.getToken();
        return chain.proceed(token == null || token.isEmpty() ? chain.request()
                : chain.request().newBuilder().header("token", token).build());
    }).build();

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
