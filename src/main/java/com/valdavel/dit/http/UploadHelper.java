package com.valdavel.dit.http;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.okhttp.Response;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.valdavel.dit.callback.UploadListener;
import com.valdavel.dit.callback.UploadProgressListener;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.io.File;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Uploads a chat's picture, voice or map, or a moment's picture, to the file storage (the served
 * Qiniu SDK) with an upload token from the token service (kept under "voice_token"); the listener
 * gets the file's key.
 */
public final class UploadHelper {
    static final String UP_TOKEN_URL = "https://files.example/upload/uptoken";
    /** The storage that takes uploads with the token service's tokens. */
    static final String UPLOAD_HOST = "upload.files.example/qiniu";
    private static UploadManager uploadManager;

    private UploadHelper() {
    }

    private static synchronized UploadManager manager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{UPLOAD_HOST}))
                    .urlConverter(ServerSetting::url).build());
        }
        return uploadManager;
    }

    /** The upload token (asked for once, on the calling thread), "" when none can be had. */
    public static String getUploadToken() {
        String token = PreferenceUtils.getString(Constants.VOICE_TOKEN, "");
        if (!token.isEmpty()) {
            return token;
        }
        try {
            Response response = ApiClient.getClient().newCall(RequestFactory.create(UP_TOKEN_URL,
                    new TreeMap<String, String>(), "UploadHelper")).execute();
            JSONObject reply = JSONObject.parseObject(response.body().string());
            if (reply != null && "0001".equals(reply.getString("code")) && reply.getString("data") != null) {
                token = reply.getString("data");
                PreferenceUtils.putString(Constants.VOICE_TOKEN, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void upload(File file, String token, UploadListener listener) {
        uploadWithProgress(file, token, listener, null);
    }

    public static void uploadWithProgress(File file, String token, final UploadListener listener,
                                          final UploadProgressListener progress) {
        UploadOptions options = progress == null ? null : new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                progress.onProgress(key, percent);
            }
        }, null);
        manager().put(file, "chat/" + UUID.randomUUID() + "_" + file.getName(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                if (info.statusCode == 401) {
                    PreferenceUtils.putString(Constants.VOICE_TOKEN, "");
                }
                listener.onComplete(key, info.statusCode);
            }
        }, options);
    }
}
