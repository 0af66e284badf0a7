package com.valdavel.photoalbum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.http.response.NetResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The album server's calls (form POSTs with the session token; replies {code, msg, data}). Each
 * answers its callback on the main thread: the reply's data as JSON text, or a NetException.
 */
public final class CloudApi {
    /** The album server. */
    static final String HOST = HttpCancelManager.BASE_URL + "/magicphoto";

    private CloudApi() {
    }

    /** The benefits of every membership level (membership, rightsContent and head, '#'-separated). */
    public static void getMemberBenefits(String membershipNo, HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("membershipNo", membershipNo);
        post("/member/benefits", params, callback);
    }

    static void post(String path, Map<String, ?> params, final HttpCallback<String> callback) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(HOST + path, params, "CloudApi")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new NetException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    NetResult<String> result = new NetResult<>();
                    JSONObject reply = JSON.parseObject(body);
                    result.code = reply.getString("code");
                    result.msg = reply.getString("msg");
                    Object data = reply.get("data");
                    result.data = data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data);
                    result.inputErrors = reply.containsKey("inputErrors")
                            ? reply.getJSONArray("inputErrors").toJavaList(com.valdavel.photoalbum.http.exception.InputError.class) : null;
                    if (result.isSuccess()) {
                        deliver(callback, result.data, null);
                    } else {
                        deliver(callback, null, new NetException(result));
                    }
                } catch (RuntimeException e) {
                    deliver(callback, null, new NetException(e));
                }
            }
        });
    }

    private static void deliver(final HttpCallback<String> callback, final String data, final NetException error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
