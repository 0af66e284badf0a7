package com.valdavel.dit.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.util.concurrent.TimeUnit;

/**
 * The host app's HTTP client (OkHttp 2) and its server addresses. Requests are tagged with the
 * screen's simple class name, so a screen cancels its own requests when it closes.
 */
public final class ApiClient {
    /** The gateway: system, module, order and user APIs. */
    public static final String BASE_URL = "https://gw.service.example";
    /** The app server; the environment switch (TestDialog) sets it. */
    public static String baseUrl = "https://app.service.example";
    /** The app server as the order services name it. */
    public static final String BASEURL = "https://app.service.example";
    /** The gateway; the environment switch (TestDialog) sets it. */
    public static String gatewayUrl = "https://gw.service.example";
    /** The finance and group services. */
    public static String groupInfo = "https://app.service.example";

    private static final OkHttpClient CLIENT = createClient();

    private ApiClient() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static OkHttpClient getInstance() {
        return CLIENT;
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        client.interceptors().add(chain -> {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(ServerSetting.url(request.urlString())).build());
        });
        return client;
    }
}
