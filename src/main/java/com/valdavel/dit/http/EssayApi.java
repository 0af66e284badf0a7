package com.valdavel.dit.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.friends.api.FriendsApi;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.TreeMap;

/** A moment's actions (like, hide, block, reports) on the friends service; answers on the main thread. */
public final class EssayApi {
    public static final String ESSAY_URL = FriendsApi.BASE_URL + "/essay";

    public interface ActionCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    private EssayApi() {
    }

    public static void thumbsUp(String essayId, ActionCallback callback, String tag) {
        send("/thumbsUp", params(essayId), callback, tag);
    }

    public static void cancelThumbsUp(String essayId, ActionCallback callback, String tag) {
        send("/cancelThumbsUp", params(essayId), callback, tag);
    }

    /** status 1 hides the moment, -1 deletes it. */
    public static void updateStatus(int status, String essayId, ActionCallback callback, String tag) {
        TreeMap<String, String> params = params(essayId);
        params.put("status", "" + status);
        send("/updateStatus", params, callback, tag);
    }

    public static void cancelHide(String essayId, ActionCallback callback, String tag) {
        send("/cancelHide", params(essayId), callback, tag);
    }

    public static void ignoreReport(String essayId, ActionCallback callback, String tag) {
        send("/ignoreReport", params(essayId), callback, tag);
    }

    /** type 1 blocks for the chosen time (shieldId), 2 lifts the block. */
    public static void shield(String shieldId, int type, String essayId, ActionCallback callback, String tag) {
        TreeMap<String, String> params = params(essayId);
        params.put("type", "" + type);
        if (shieldId != null) {
            params.put("shieldId", shieldId);
        }
        send("/shield", params, callback, tag);
    }

    public static void cancelHideComment(String commentId, String essayId, ActionCallback callback, String tag) {
        TreeMap<String, String> params = params(essayId);
        params.put("commentId", commentId);
        send("/comment/cancelHide", params, callback, tag);
    }

    /** Deletes the user's own comment; a manager's call on another's comment hides it. */
    public static void deleteComment(String commentId, String essayId, ActionCallback callback, String tag) {
        TreeMap<String, String> params = params(essayId);
        params.put("commentId", commentId);
        send("/comment/delete", params, callback, tag);
    }

    private static TreeMap<String, String> params(String essayId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("essayId", essayId);
        return params;
    }

    private static void send(String path, TreeMap<String, String> params, final ActionCallback callback, String tag) {
        Request request = RequestFactory.create(ESSAY_URL + path, params, tag);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                answer(callback, false, "网络异常");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String msg = "请求失败";
                boolean ok = false;
                try {
                    JSONObject reply = JSON.parseObject(response.body().string());
                    ok = "0001".equals(reply.getString("code"));
                    msg = reply.getString("msg");
                } catch (Exception e) {
                    // an unreadable reply is a failure
                }
                answer(callback, ok, msg);
            }
        });
    }

    private static void answer(final ActionCallback callback, final boolean ok, final String msg) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
