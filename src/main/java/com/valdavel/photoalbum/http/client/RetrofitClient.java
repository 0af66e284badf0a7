package com.valdavel.photoalbum.http.client;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.framework.component.net.HttpClientProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The album server's API interfaces over the gateway, with the framework's OkHttp client (session
 * token, server setting).
 */
public final class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();
    private final Retrofit retrofit;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpCancelManager.BASE_URL + "/")
                .client(HttpClientProvider.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> api) {
        return retrofit.create(api);
    }
}
