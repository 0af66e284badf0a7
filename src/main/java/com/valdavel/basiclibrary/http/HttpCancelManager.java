package com.valdavel.basiclibrary.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The libraries' HTTP client (OkHttp 3) and the app's server addresses. Requests carry a tag (the
 * screen's simple class name as a rule), so that a screen cancels its own requests when it closes.
 * The setting ServerSetting points every request at the stand-in server when it is set.
 */
public final class HttpCancelManager {
    /** 0 production, 1 test. */
    public static int environment = 0;
    public static int env = environment;
    /** The app server; the environment switch (TestDialog) sets it. */
    public static String appUrl = "https://app.service.example";
    /** The gateway; the environment switch (TestDialog) sets it. */
    public static String gatewayUrl = "https://gw.service.example";
    /** The gateway, under the names that the API classes use. */
    public static final String BASE_URL = "https://gw.service.example";
    public static final String BASE_HOST = BASE_URL;
    public static String baseUrl = BASE_URL;
    public static String host = BASE_URL;
    /** The app server's versioned APIs (/2.4/...). */
    public static String apiHost = "https://app.service.example";

    private static final HttpCancelManager INSTANCE = new HttpCancelManager();
    private final OkHttpClient client;

    private HttpCancelManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(ServerSetting.url(request.url().toString())).build());
                })
                .build();
    }

    public static HttpCancelManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /** Cancels every queued and running request that carries the tag. */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelTag(Object tag) {
        cancel(tag);
    }

    public void cancelByTag(Object tag) {
        cancel(tag);
    }
}
