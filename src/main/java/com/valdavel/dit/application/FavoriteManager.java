package com.valdavel.dit.application;

import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.util.TreeMap;

import org.json.JSONObject;

import rx.Observable;

/** The user's collected goods: their count, and whether a collection changed since it was read. */
public final class FavoriteManager {
    static final String COUNT = "/1.2/product/collection/count";
    private static volatile boolean hasChanged;

    private FavoriteManager() {
    }

    public static Observable<Integer> getCollectionSize(final BaseActivity activity) {
        return Observable.fromCallable(() -> {
            String body = ApiClient.getClient().newCall(RequestFactory.create(ApiClient.baseUrl + COUNT,
                    new TreeMap<String, String>(), activity.getClass().getSimpleName())).execute().body().string();
            JSONObject reply = new JSONObject(body);
            hasChanged = false;
            return "0001".equals(reply.optString("code")) ? reply.optInt("data") : 0;
        }).onErrorResumeNext(Observable.<Integer>empty());
    }

    /** Noted when goods are collected or removed, so the mine page reads the count again. */
    public static void setHasChanged(boolean changed) {
        hasChanged = changed;
    }

    public static boolean isHasChanged() {
        return hasChanged;
    }
}
