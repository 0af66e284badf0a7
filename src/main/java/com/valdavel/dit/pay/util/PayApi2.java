package com.valdavel.dit.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.dit.http.ApiClient;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The cashier's requests to the pay service: the pay methods of an order, the bound card, and the
 * password-free settings. The callback runs on the main thread with the reply's data as text, or
 * onFailure when the request fails or the service answers with an error (its message is shown).
 */
public final class PayApi2 {
    static final String BASE = ApiClient.BASE_URL + "/pay/v1.0";
    public static final String PAY_METHODS = BASE + "/cashier/getPayMethods";
    public static final String BLACK_CARD_PAYS = BASE + "/cashier/getBlackCardPays";
    public static final String BINDING_STATE = BASE + "/card/getBindingState";
    public static final String FETCH_CONFIG = BASE + "/pwdFree/getConfig";
    public static final String SAVE_CONFIG = BASE + "/pwdFree/saveConfig";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PayApi2() {
    }

    public interface PayApiCallback {
        void onSuccess(String data);

        void onFailure();
    }

    /** orderType, orderNo, orderAmount: {"otherPays": [...], "blackCardPay": {...}, "blackCardPays": [...], "forBiddenResult": {...}}. */
    public static void getPayMethods(Activity activity, Map<String, String> params, PayApiCallback callback) {
        send(activity, PAY_METHODS, params, callback);
    }

    /** The black card's methods that can pay orderAmount: {"blackCardPays": [...]}. */
    public static void getBlackCardPays(Activity activity, Map<String, String> params, PayApiCallback callback) {
        send(activity, BLACK_CARD_PAYS, params, callback);
    }

    /** {"hasBinding": true} when the user has bound a bank card. */
    public static void getBindingState(Activity activity, Map<String, String> params, PayApiCallback callback) {
        send(activity, BINDING_STATE, params, callback);
    }

    public static void getBindingStatus(Activity activity, Map<String, String> params, PayApiCallback callback) {
        getBindingState(activity, params, callback);
    }

    /** The password-free settings: {"uid", "usePwd" (0 never chosen, 1 password-free, 2 always a password), "allowAmount"}. */
    public static void fetchConfig(Activity activity, Map<String, String> params, PayApiCallback callback) {
        send(activity, FETCH_CONFIG, params, callback);
    }

    public static void saveConfig(Activity activity, String usePwd, String allowAmount, PayApiCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("usePwd", usePwd);
        params.put("allowAmount", allowAmount);
        send(activity, SAVE_CONFIG, params, callback);
    }

    /** Turns password-free paying on ("1") for amounts up to allowAmount. */
    public static void openPwdFreePay(Activity activity, String usePwd, String allowAmount, PayApiCallback callback) {
        saveConfig(activity, usePwd, allowAmount, callback);
    }

    private static void send(Activity activity, String url, Map<String, String> params, final PayApiCallback callback) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(url, params, activity.getClass().getSimpleName()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MAIN.post(callback::onFailure);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String body = response.body().string();
                        MAIN.post(() -> deliver(body, callback));
                    }
                });
    }

    private static void deliver(String body, PayApiCallback callback) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(body);
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply != null && "0001".equals(reply.getString("code")) && reply.get("data") != null) {
            callback.onSuccess(reply.getString("data"));
        } else {
            if (reply != null) {
                ToastUtil.show(reply.getString("msg"));
            }
            callback.onFailure();
        }
    }
}
