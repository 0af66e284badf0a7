package com.valdavel.dit.gold.data;

import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.util.TreeMap;

import org.json.JSONObject;

import rx.Observable;

/** The user's gold coins and wallet balance from the account service. */
public final class GoldTotalLoader {
    static final String ACCOUNT = "/1.0/user/account";

    private GoldTotalLoader() {
    }

    public static Observable<Double> loadGold(BaseActivity activity) {
        return loadAccount(activity, "coins");
    }

    public static Observable<Double> loadWallet(BaseActivity activity) {
        return loadAccount(activity, "balance");
    }

    private static Observable<Double> loadAccount(final BaseActivity activity, final String field) {
        return Observable.fromCallable(() -> {
            String body = ApiClient.getClient().newCall(RequestFactory.create(ApiClient.baseUrl + ACCOUNT,
                    new TreeMap<String, String>(), activity.getClass().getSimpleName())).execute().body().string();
            JSONObject reply = new JSONObject(body);
            if (!"0001".equals(reply.optString("code"))) {
                throw new IllegalStateException(reply.optString("msg"));
            }
            return reply.getJSONObject("data").getDouble(field);
        }).onErrorResumeNext(Observable.<Double>empty());
    }
}
