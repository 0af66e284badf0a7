package com.valdavel.dit.finance.creditnum.helper;

import android.app.Activity;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.finance.common.constant.FinanceApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.TreeMap;

/** The credit service's requests. */
public final class CreditApi {
    private CreditApi() {
    }

    /** Told the quota's data (JSON) or that it could not be had. */
    public interface QuotaCallback {
        void onSuccess(String data);

        void onFailure();
    }

    /** Asks for the user's credit quota; the answer comes on the screen's main thread. */
    public static void queryCreditQuota(final Activity activity, final QuotaCallback callback) {
        Request request = RequestFactory.create(FinanceApi.CREDIT_QUOTA, new TreeMap<String, String>(),
                activity.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                activity.runOnUiThread(callback::onFailure);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ((BaseActivity) activity).handleCodeAndGetDataWithoutError(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNullData() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
