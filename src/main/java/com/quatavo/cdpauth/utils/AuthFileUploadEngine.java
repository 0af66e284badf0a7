/*
 * Uploads files with the Qiniu SDK using an upload token that the auth server issues and that is
 * kept in ConfigCenter under the authUptoken key. initUpToken fetches the token asynchronously and
 * stores it. uploadImg reads the stored token, uploads through the shared uploadManager, and calls
 * initUpToken again when the service answers "no token". A usable upload therefore needs a token
 * stored first, and getFileName supplies date-based upload keys.
 */
package com.quatavo.cdpauth.utils;

import android.text.TextUtils;
import android.util.Log;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.base.ModuleServers;
import com.valdavel.basiclibrary.http.HttpClientManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.ServerSetting;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthFileUploadEngine {
    public static final String URL_GET_QINIU_TOKEN = ModuleServers.AUTH_URL + "/creditApp/imf/remote/v1/credit/accountAuth/qiniuToken";
    /** The storage service's upload host (its requests go through the server setting). */
    static final String UPLOAD_HOST = "upload.ident-img.example/ident/upload";
    /**
     * Every upload goes to the one host in the fixed zone, and each URL passes through
     * ServerSetting.url first.
     */
    public static UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{UPLOAD_HOST}))
            .urlConverter(ServerSetting::url)
            .build());
    /**
     * ConfigCenter key under which initUpToken stores the token and uploadImg reads it.
     */
    public static final String authUptoken = "authUptoken";

    /**
     * filePath is the storage key for the upload, as built by getFileName, and the callback gets
     * that key back with the HTTP status.
     */
    public static void uploadImg(File file, String filePath, final ImageResultCallback callback) {
        ConfigBean mConfigBean = ConfigCenter.getInstance().get(authUptoken);

        String upToken = mConfigBean.getValue();
        uploadManager.put(file, filePath, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                LogUtils.e("upload", key + "--- path--" + info);
                LogUtils.d("upload res = " + res + "ResponseInfo=" + info.toString());
                // A missing token starts an asynchronous refresh for later uploads; this upload is
                // not retried and the callback still gets its failed status.
                if("no token".equals(info.error)){
                    initUpToken();
                }
                if (callback != null) {
                    callback.onResult(key, info.statusCode);
                }
            }
        }, null);
    }

    /**
     * synchronized covers only building and enqueuing the call; responses arrive later on OkHttp
     * threads, so with overlapping calls the last response to arrive sets the token.
     */
    public static synchronized void initUpToken() {
        TreeMap<String, String> map = new TreeMap();
        Request request = RequestBuilder.build(URL_GET_QINIU_TOKEN, map);
        Call call = HttpClientManager.getInstance().newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                // A cancelled call is only logged at debug level, and any failure leaves the
                // stored token as it was.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");
                } else {
                    e.printStackTrace();
                    Log.i("fileToken", "error");
                }
            }

            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                // The response carries the upload token, so its body is not logged
                LogUtils.e("fileToken", "token response received");
                try {
                    JSONObject res = new JSONObject(responseStr);
                    JSONObject data = res.getJSONObject("data");

                    String fileToken = null;
                    if (data != null) {
                        fileToken = data.getString("token");
                    }

                    // An empty token never replaces the stored one.
                    if (!TextUtils.isEmpty(fileToken)) {
                        ConfigCenter.getInstance().put(new ConfigBean(authUptoken, fileToken));
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing data or token field ends here, and the stored
                    // token stays unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a key of the form a/yy/MM/dd/ and then a random UUID with its four hyphens removed
     * (32 hex characters), so keys are grouped by the device's current date.
     */
    public static String getFileName() {
        //初始化日期
        SimpleDateFormat cd = new SimpleDateFormat("yy/MM/dd");
        Calendar aCalendar = Calendar.getInstance();
        Date date = aCalendar.getTime();
        String chooseDate = cd.format(date);
        return new StringBuffer().append("a/").
                append(chooseDate).
                append("/").
                append(UUID.randomUUID().toString().replaceAll("\\-", ""))
                .toString();
    }


}
