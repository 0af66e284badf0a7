package com.valdavel.dit.car.helper;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.PayInfoHolder;

import java.io.IOException;
import java.util.TreeMap;

/** The car service's orders (order type 25) as the cashier ends them. */
public final class CarOrderHelper {
    static final String PAY_CANCEL = ApiClient.BASE_URL + "/car/v1.0/order/payCancel";

    private CarOrderHelper() {
    }

    /** The cashier closed without paying: the car service releases the order it holds. */
    public static void onPayCancel(Context context) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo", PayInfoHolder.getInstance().getOrderId());
        ApiClient.getClient().newCall(RequestFactory.create(PAY_CANCEL, params, context.getClass().getSimpleName()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        response.body().close();
                    }
                });
    }
}
