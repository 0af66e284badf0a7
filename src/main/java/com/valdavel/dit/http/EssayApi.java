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

/**
 * A moment's actions (publish, comment, like, report, hide, block) on the friends service; answers
 * on the main thread.
 */
public final class EssayApi {
    public static final String ESSAY_URL = FriendsApi.BASE_URL + "/essay";

    public interface ActionCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /** Told the reply's data (the new moment) of a publish. */
    public interface DataCallback {
        void onSuccess(JSONObject data);

        void onFailure(String msg);
    }

    private EssayApi() {
    }

    /** Publishes a moment: its text, topic and the uploaded pictures' keys (a JSON array). */
    public static void publish(String content, String topicId, String picJson, DataCallback callback, String tag) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("content", content);
        params.put("topicId", topicId);
        params.put("picJson", picJson);
        request("/publish", params, callback, tag);
    }

    /** A comment on the moment, or with commentId a reply to that comment (its writer toUserId). */
    public static void comment(String essayId, String comment, String commentId, String toUserId,
                               ActionCallback callback, String tag) {
        TreeMap<String, String> params = params(essayId);
        params.put("comment", comment);
        params.put("targetCommentId", commentId);
        params.put("toUserId", toUserId);
        send("/comment/add", params, callback, tag);
    }

    /** Reports the moment: the type (0 to 4, else other) and the other reason's note. */
    public static void report(String essayId, int reportTypeFlag, String reportNote, ActionCallback callback, String tag) {
        send("/report", reportParams(essayId, reportTypeFlag, reportNote), callback, tag);
    }

    /** A manager deletes another's moment (status -1) for the reason given as a report's. */
    public static void deleteReported(String essayId, int reportTypeFlag, String reportNote, ActionCallback callback, String tag) {
        TreeMap<String, String> params = reportParams(essayId, reportTypeFlag, reportNote);
        params.put("status", "-1");
        send("/updateStatus", params, callback, tag);
    }

    private static TreeMap<String, String> reportParams(String essayId, int reportTypeFlag, String reportNote) {
        TreeMap<String, String> params = params(essayId);
        params.put("reportTypeFlag", "" + reportTypeFlag);
        params.put("reportNote", reportNote);
        return params;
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
        request(path, params, new DataCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        }, tag);
    }

    private static void request(String path, TreeMap<String, String> params, final DataCallback callback, String tag) {
        Request request = RequestFactory.create(ESSAY_URL + path, params, tag);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                answer(callback, false, "网络异常", null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String msg = "请求失败";
                boolean ok = false;
                JSONObject data = null;
                try {
                    JSONObject reply = JSON.parseObject(response.body().string());
                    ok = "0001".equals(reply.getString("code"));
                    msg = reply.getString("msg");
                    data = reply.get("data") instanceof JSONObject ? reply.getJSONObject("data") : null;
                } catch (Exception e) {
                    // an unreadable reply is a failure
                }
                answer(callback, ok, msg, data);
            }
        });
    }

    private static void answer(final DataCallback callback, final boolean ok, final String msg, final JSONObject data) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
