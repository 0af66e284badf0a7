package com.valdavel.dit.http;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds the host app's requests (OkHttp 2): a form POST of the parameters with the common ones
 * (device id, app version, channel, session token, a fresh nonce) and their signature, tagged so
 * that ApiClient cancels a screen's requests by its tag. A path without a host goes to the
 * finance and group service (ApiClient.groupInfo).
 */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static Request create(String url, Map<?, ?> params, String tag) {
        TreeMap<String, String> all = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    all.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        putIfAbsent(all, "deviceId", ImageUrlUtils.getDeviceId());
        putIfAbsent(all, "appversion", ImageUrlUtils.getAppVersion());
        putIfAbsent(all, "channel", ImageUrlUtils.getChannel());
        putIfAbsent(all, "token", PreferenceUtils.getToken());
        putIfAbsent(all, "nonce", UUID.randomUUID().toString());
        all.remove("sign");
        String sign = ImageUrlUtils.sign(all);
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        body.add("sign", sign);
        Request.Builder request = new Request.Builder().url(fullUrl(url)).post(body.build());
        if (tag != null) {
            request.tag(tag);
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getToken())) {
            request.header("token", PreferenceUtils.getToken());
        }
        return request.build();
    }

    public static Request create(String url, Map<?, ?> params) {
        return create(url, params, null);
    }

    public static Request build(String url, Map<?, ?> params, String tag) {
        return create(url, params, tag);
    }

    public static Request build(String url, Map<?, ?> params) {
        return create(url, params, null);
    }

    public static Request createRequest(String url, Map<?, ?> params, String tag) {
        return create(url, params, tag);
    }

    public static Request buildRequest(String url, Map<?, ?> params, String tag) {
        return create(url, params, tag);
    }

    private static String fullUrl(String url) {
        return url.startsWith("/") ? ApiClient.groupInfo + url : url;
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (!params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
