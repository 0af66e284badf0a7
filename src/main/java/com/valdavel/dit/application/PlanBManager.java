package com.valdavel.dit.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.beans.PlanBParameter;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.TreeMap;

/**
 * Sends a chat message over HTTP (plan B) to the address of the plan B setting
 * (AmountFormatter2.getPlanBConfig); the listener gets 1 when the server took it, else 0.
 */
public final class PlanBManager {
    public interface BaseResponseListener {
        void request(int value);
    }

    private PlanBManager() {
    }

    public static void sendMsg(PlanBParameter<?> parameter, final BaseResponseListener listener) {
        String url = AmountFormatter2.getPlanBConfig();
        if (url == null || url.isEmpty()) {
            listener.request(0);
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("msg", JSON.toJSONString(parameter));
        Request request = RequestFactory.create(url, params, "PlanBManager");
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                listener.request(0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                JSONObject reply;
                try {
                    reply = JSONObject.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    reply = null;
                }
                listener.request(reply != null && "0001".equals(reply.getString("code")) ? 1 : 0);
            }
        });
    }
}
