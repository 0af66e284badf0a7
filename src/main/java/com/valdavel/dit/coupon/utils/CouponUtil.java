package com.valdavel.dit.coupon.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The coupon red packets that the pages offer: the server's promotions are kept in the store, one
 * URL a page ("KEY_COUPON_PROMOT_" + the promotion's page, e.g. TRAVEL), and shown as a web page.
 */
public final class CouponUtil {
    public static final String KEY_PREFIX = "KEY_COUPON_PROMOT_";
    static final String PROMOTES = "/1.2/coupon/promote/all";

    private CouponUtil() {
    }

    public static void requestAllPromote(Activity activity) {
        if (activity == null) {
            return;
        }
        Request request = RequestFactory.create(ApiClient.baseUrl + PROMOTES, new TreeMap<String, String>(),
                activity.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONArray promotes = reply.optJSONArray("data");
                    for (int i = 0; promotes != null && i < promotes.length(); i++) {
                        JSONObject promote = promotes.getJSONObject(i);
                        PreferenceUtils.put(KEY_PREFIX + promote.getString("page"), promote.optString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Shows the red packet's page of a promotion of the given type. */
    public static void showCouponDialog(Activity activity, String url, String type) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.start(activity, url + (url.contains("?") ? "&" : "?") + "type=" + type, null);
        }
    }
}
