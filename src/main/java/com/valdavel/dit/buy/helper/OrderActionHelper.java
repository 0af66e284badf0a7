package com.valdavel.dit.buy.helper;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

/** What can be done to a shop order from the list: deleting it. */
public final class OrderActionHelper {
    static final String DELETE_ORDER = ShopApi.HOST_SHOP + "/v2/order/deleteOrder";

    private OrderActionHelper() {
    }

    /** Told whether the order was deleted. */
    public interface ActionCallback {
        void onDone(boolean deleted);
    }

    /** Deletes the order on the shop service (tagged for the screen); toasts the outcome when asked. */
    public static void deleteOrder(String orderSeq, final ActionCallback callback, String tag, final boolean toast) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", ShopApi.APPKEY_ORDER_CENTER);
        params.put("orderSeq", orderSeq);
        ApiClient.getClient().newCall(RequestFactory.build(DELETE_ORDER, params, tag)).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                done("0001".equals(JSON.parseObject(response.body().string()).getString("code")));
            }

            private void done(boolean deleted) {
                if (toast) {
                    ToastUtils.show(deleted ? "订单已删除" : "删除失败");
                }
                if (callback != null) {
                    callback.onDone(deleted);
                }
            }
        });
    }
}
