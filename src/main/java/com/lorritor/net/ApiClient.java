package com.lorritor.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.util.DeviceUtil;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The identity SDK's server. Each request is the caller's {"body": ...} with the partner's header
 * (sign, time, order, session, notify address, device); images go as a multipart upload. Calls
 * block, so they run off the UI thread; a failed call answers NET_ERROR. The session id the server
 * answers is kept for the rest of the check.
 */
public enum ApiClient {
    INSTANCE;

    static final String BASE = "https://api.idauth.example/super/v1/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public BaseResponse verifyIdCard(Context context, String content) {
        return post(context, "idcard/verify", content);
    }

    /** Reads the ID card in the uploaded photo (side "front" or "back"). */
    public BaseResponse identifyCard(Context context, String content) {
        return post(context, "idcard/ocr", content);
    }

    public BaseResponse confirmName(Context context, String content) {
        return post(context, "idcard/confirm", content);
    }

    public BaseResponse submitLiving(Context context, String content) {
        return post(context, "living/submit", content);
    }

    public BaseResponse compareFace(Context context, String content) {
        return post(context, "face/compare", content);
    }

    public BaseResponse compareTwice(Context context, String content) {
        return post(context, "face/compare_twice", content);
    }

    /** The settings for the capture screens (the preview size to use). */
    public BaseResponse loadConfig(Context context) {
        return post(context, "config", "{\"body\":{}}");
    }

    public BaseResponse uploadLogs(Context context, String content) {
        return post(context, "log/upload", content);
    }

    /** Uploads a JPEG with the params (its header); the answer names the file as the server keeps it. */
    public BaseResponse uploadImage(byte[] image, Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return send("file/upload", body.build());
    }

    /** The partner's header for a request, with the device's information. */
    public static JsonObject header(Context context) {
        JsonObject header = new JsonObject();
        header.addProperty("sign_time", AuthBuilder.SIGN_TIME);
        header.addProperty("sign", AuthBuilder.SIGN);
        header.addProperty("partner_order_id", AuthBuilder.PARTNER_ORDER_NUMBER);
        header.addProperty("session_id", AuthBuilder.PACKAGE_SESSION_ID);
        header.addProperty("notify_url", AuthBuilder.URL_NOTIFY);
        if (context != null) {
            header.add("fp_info", JsonParser.parseString(DeviceUtil.INSTANCE.buildDeviceJson(context).toString()));
        }
        return header;
    }

    private BaseResponse post(Context context, String path, String content) {
        JsonObject request = JsonParser.parseString(content).getAsJsonObject();
        request.add("header", header(context));
        return send(path, RequestBody.create(JSON, request.toString()));
    }

    private BaseResponse send(String path, RequestBody body) {
        Request request = new Request.Builder().url(ServerSetting.url(BASE + path)).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new BaseResponse(BaseResponse.ResponseError.NET_ERROR);
            }
            String text = response.body().string();
            BaseResponse answer = BaseResponse.parse(text);
            keepSession(text);
            return answer;
        } catch (IOException e) {
            return new BaseResponse(BaseResponse.ResponseError.NET_ERROR);
        }
    }

    private static void keepSession(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("session_id") && !json.get("session_id").getAsString().isEmpty()) {
                AuthBuilder.PACKAGE_SESSION_ID = json.get("session_id").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: parse has already made it a network error
        }
    }
}
