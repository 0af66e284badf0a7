package com.valdavel.dit.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.buy.bean.BannerBean;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the banners of a type (a page's place) and hands them to the screen on its main thread. */
public final class BannerLoader {
    static final String URL = ApiClient.baseUrl + "/system/v1.0/banner/getBannerByType";

    private BannerLoader() {
    }

    public static void load(int type, final Activity activity, final ResultCallback<List<BannerBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("type", String.valueOf(type));
        Request request = RequestFactory.createRequest(URL, params, activity.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                activity.runOnUiThread(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    final List<BannerBean> banners = "0001".equals(reply.optString("code")) && !reply.isNull("data")
                            ? JSON.parseArray(reply.getString("data"), BannerBean.class) : null;
                    activity.runOnUiThread(() -> callback.onResult(banners));
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    activity.runOnUiThread(() -> callback.onFailure(e.getMessage()));
                }
            }
        });
    }
}
