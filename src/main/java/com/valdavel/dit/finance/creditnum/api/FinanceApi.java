package com.valdavel.dit.finance.creditnum.api;

import android.app.Activity;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/** The credit-number service (instalments of an order through the partner, domain MSXF). */
public final class FinanceApi {
    public static final String URL_FENQI_PLAN = HttpCancelManager.apiHost + "/2.4/finance/creditnum/fenqiPlan";
    public static final String URL_COUPONS = HttpCancelManager.apiHost + "/2.4/finance/creditnum/coupons";

    private FinanceApi() {
    }

    /** Told the reply's data (JSON), on the screen's main thread, or that there is none. */
    public interface Callback {
        void onSuccess(String json);

        void onFailure();
    }

    /** The instalment plans of an order (amount, order, term and coupon in the parameters). */
    public static void getFenqiPlan(Activity activity, Map<String, String> params, Callback callback) {
        post(activity, URL_FENQI_PLAN, params, callback);
    }

    /** The coupons an instalment plan of the amount can use. */
    public static void getCoupons(Activity activity, Map<String, String> params, Callback callback) {
        post(activity, URL_COUPONS, params, callback);
    }

    private static void post(final Activity activity, String url, Map<String, String> params, final Callback callback) {
        final BaseActivity screen = (BaseActivity) activity;
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(url, params, activity.getClass().getSimpleName()))
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        screen.handleFailure(e);
                        activity.runOnUiThread(callback::onFailure);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        screen.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                callback.onSuccess(data);
                            }

                            @Override
                            public void onNullData() {
                                callback.onFailure();
                            }

                            @Override
                            public void onErrorCode(String code, String msg) {
                                callback.onFailure();
                            }
                        });
                    }
                });
    }
}
