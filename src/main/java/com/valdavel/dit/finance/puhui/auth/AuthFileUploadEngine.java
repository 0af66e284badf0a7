package com.valdavel.dit.finance.puhui.auth;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.valdavel.dit.callback.UploadCallback;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads the ID photos of a credit application to the finance image store (Qiniu) with the upload
 * token that the finance service hands out; the photo's key is what the application sends.
 */
public final class AuthFileUploadEngine {
    static final String KEY_TOKEN = "authUptoken";
    /** The image store's upload host (its requests go through the server setting). */
    static final String UPLOAD_HOST = "upload.finance-img.example/qiniu";
    private static UploadManager uploadManager;

    private AuthFileUploadEngine() {
    }

    private static synchronized UploadManager manager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                    .urlConverter(ServerSetting::url)
                    .build());
        }
        return uploadManager;
    }

    /** A new key for a photo: auth/&lt;day&gt;/&lt;random&gt;.jpg. */
    public static String getFileName() {
        return "auth/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /** Asks the finance service for an upload token and keeps it. */
    public static void initUpToken() {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(AuthApi.upToken, new TreeMap<String, String>(),
                "AuthFileUploadEngine")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String token = new JSONObject(response.body().string()).optString("data");
                    if (!token.isEmpty()) {
                        ConfigCenter.getInstance().save(new ConfigBean(KEY_TOKEN, token));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Uploads the photo under the key; the callback hears the key and the upload's status. */
    public static void uploadImg(File file, final String key, final UploadCallback callback) {
        String token = ConfigCenter.getInstance().get(KEY_TOKEN).getValue();
        manager().put(file, key, token, (k, info, res) -> {
            if (callback != null) {
                callback.onResult(key, info.statusCode);
            }
        }, null);
    }
}
