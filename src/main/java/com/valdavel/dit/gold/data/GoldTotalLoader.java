package com.valdavel.dit.gold.data;

import com.valdavel.basiclibrary.audio.AudioPlayer;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONObject;

import rx.Observable;

/** The user's gold coins and wallet balance from the account service, and the coins' sound. */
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

    /** The gold coins, as the coin center shows them. */
    public static Observable<Double> load(BaseActivity activity) {
        return loadGold(activity);
    }

    /** The wallet balance, kept in the store as "wallet_amount" for the pay method rows. */
    public static Observable<Double> loadTotal(BaseActivity activity) {
        return loadWallet(activity).doOnNext(wallet -> ConfigCenter.getInstance().save(new ConfigBean("wallet_amount", wallet)));
    }

    /** The sound of coins (asset gold.mp3). */
    public static void playVoice() {
        try {
            AudioPlayer.play(BaseApplication.getAppContext().getAssets().openFd("gold.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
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
