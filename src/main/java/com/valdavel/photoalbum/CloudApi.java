package com.valdavel.photoalbum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.beans.StorageMediaBean;
import com.valdavel.photoalbum.callback.Callback2;
import com.valdavel.photoalbum.callback.ResultCallback;
import com.valdavel.photoalbum.callback.StatusCallback;
import com.valdavel.photoalbum.event.CloudSpaceChangeEvent;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.http.response.NetResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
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

    /** Files asked for per page of the cloud album and the recycle bin. */
    static final int PAGE_SIZE = 60;

    /** Told when a step of the sync (prepareSync, startSync) is done. */
    public interface SyncListener {
        void onFinished();
    }

    /** The recycle bin's count of items, and the cloud album's. */
    public interface CountListener {
        void onCount(int count, int totalCount);
    }

    private static volatile SyncListener syncListener;

    private CloudApi() {
    }

    /** The sync's listener (null: none). */
    public static void addSyncListener(SyncListener listener) {
        syncListener = listener;
    }

    private static void syncStepDone() {
        SyncListener listener = syncListener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    /** Gets an upload token ahead of the first backup. */
    public static void init() {
        getUploadToken(null);
    }

    /** Sync, first step: a fresh upload token. */
    public static void prepareSync() {
        getUploadToken(new Callback2<String>() {
            @Override
            public void onResult(String token) {
                syncStepDone();
            }
        });
    }

    /** Sync, second step: the cloud space in use. */
    public static void startSync() {
        post("/space", new HashMap<String, Object>(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                saveSpace(response);
                syncStepDone();
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                syncStepDone();
            }
        });
    }

    /**
     * The upload token (kept as "magic_photo_upload_token"); the callback gets it, or null when
     * the server gave none.
     */
    public static void getUploadToken(final Callback2<String> callback) {
        post("/qiniu/token", new HashMap<String, Object>(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String token) {
                ConfigCenter.getInstance().put(new ConfigBean("magic_photo_upload_token", token));
                if (callback != null) {
                    callback.onResult(token);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /** The upload token, asked for on the calling thread (a worker's); null when none came. */
    static String uploadTokenNow() {
        try (Response response = HttpCancelManager.getInstance().newCall(RequestBuilder.build(HOST + "/qiniu/token", new HashMap<String, Object>(), "CloudApi")).execute()) {
            String token = JSON.parseObject(response.body().string()).getString("data");
            ConfigCenter.getInstance().put(new ConfigBean("magic_photo_upload_token", token));
            return token;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The token was refused: the next backup asks for a new one. */
    static void forgetUploadToken() {
        ConfigCenter.getInstance().put(new ConfigBean("magic_photo_upload_token", ""));
    }

    /** The album's settings (app download switch and address, icon). */
    public static void getConfig(HttpCallback<String> callback) {
        post("/config", new HashMap<String, Object>(), callback);
    }

    /** The benefits of one level (all levels for an empty one). */
    public static void queryMemberBenefit(String membershipNo, HttpCallback<String> callback) {
        getMemberBenefits(membershipNo, callback);
    }

    /** A page of the cloud album's files (recycleBin false) or of the recycle bin's (true). */
    public static void fetchStorageMedia(boolean recycleBin, int offset, int size, long since, HttpCallback<List<StorageMediaBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deleted", recycleBin);
        params.put("offset", offset);
        params.put("size", size);
        params.put("since", since);
        postList("/file/list", params, callback);
    }

    public static void loadFiles(boolean recycleBin, int offset, HttpCallback<List<StorageMediaBean>> callback) {
        fetchStorageMedia(recycleBin, offset, PAGE_SIZE, 0L, callback);
    }

    public static void loadRecyclerBin(boolean recycleBin, int offset, HttpCallback<List<StorageMediaBean>> callback) {
        fetchStorageMedia(recycleBin, offset, PAGE_SIZE, 0L, callback);
    }

    /** The recycle bin's count and the cloud album's. */
    public static void queryRecyclerBinCount(boolean recycleBin, final CountListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("deleted", recycleBin);
        post("/file/count", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject counts = JSON.parseObject(response);
                listener.onCount(counts.getIntValue("count"), counts.getIntValue("totalCount"));
            }
        });
    }

    /** The cloud space in use and the level's space (kept in the config; the screens are told). */
    public static void requestCloudSpace() {
        startSync();
    }

    public static void refreshStorageInfo() {
        startSync();
    }

    /** The recycle bin changed: the screens that count it are told. */
    public static void refreshRecycleBin() {
        Rx2Bus.getInstance().post(new RecyclerBinDataChangeEvent(false));
    }

    private static void saveSpace(String response) {
        JSONObject space = JSON.parseObject(response);
        ConfigCenter.getInstance().put(new ConfigBean("cloud_used_image_space", space.getLongValue("picUsed")));
        ConfigCenter.getInstance().put(new ConfigBean("cloud_used_video_space", space.getLongValue("videoUsed")));
        Rx2Bus.getInstance().post(new CloudSpaceChangeEvent());
    }

    /**
     * Deletes the files (ids joined by ","): a live file goes to the recycle bin, a file in the bin
     * is deleted for good. The callback gets success and the number deleted.
     */
    public static void deleteFiles(String fileIds, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileIds", fileIds);
        post("/file/delete", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true, Integer.parseInt(response));
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                callback.onResult(false, 0);
            }
        });
    }

    /** Moves one cloud file to the recycle bin. */
    public static void deleteCloud(String fileId, final StatusCallback<Boolean> callback) {
        deleteFiles(fileId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, int count) {
                callback.onResult(result, count);
            }
        });
    }

    /** Deletes one file of the recycle bin for good. */
    public static void deleteForever(String fileId, StatusCallback<Boolean> callback) {
        deleteCloud(fileId, callback);
    }

    /** Restores files of the recycle bin (ids joined by ","). */
    public static void restoreFiles(String fileIds, final Callback2<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileIds", fileIds);
        post("/file/restore", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true);
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                callback.onResult(false);
            }
        });
    }

    public static void restore(String fileId, Callback2<Boolean> callback) {
        restoreFiles(fileId, callback);
    }

    static <T> void postList(String path, Map<String, ?> params, final HttpCallback<List<StorageMediaBean>> callback) {
        post(path, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(JSON.parseArray(response, StorageMediaBean.class));
            }

            @Override
            public void onError(NetException e) {
                callback.onError(e);
            }
        });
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
