package com.lorritor.module;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * An answer of the SDK's server, or a result the SDK makes itself: "ret_code" ("000000" is
 * success), "ret_msg" and whatever else the answer carries. toJson gives it whole to the host.
 */
public class BaseResponse {
    public static final String SUCCESS = "000000";

    /** The results the SDK ends a step with by itself. */
    public enum ResponseError {
        AUTHORITY_FAILD("900001", "未获得相机或存储权限"),
        NET_ERROR("900002", "网络异常"),
        OCR_TIME_OUT("900003", "身份证识别超时"),
        LIVE_TIME_OUT("900004", "活体检测超时"),
        LIVE_OVER_TIMES("900005", "活体检测失败次数过多"),
        LIVE_FACE_OUT("900006", "人脸移出检测区域");

        public final String code;
        public final String msg;

        ResponseError(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private final JsonObject json;

    public BaseResponse(ResponseError error) {
        this(error.code, error.msg, "false");
    }

    public BaseResponse(String retCode, String retMsg, String result) {
        json = new JsonObject();
        json.addProperty("ret_code", retCode);
        json.addProperty("ret_msg", retMsg);
        json.addProperty("result", result);
    }

    private BaseResponse(JsonObject json) {
        this.json = json;
    }

    /** The server's answer; text that is no JSON object is a network error. */
    public static BaseResponse parse(String text) {
        try {
            return new BaseResponse(JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            return new BaseResponse(ResponseError.NET_ERROR);
        }
    }

    public String getRet_code() {
        return json.has("ret_code") ? json.get("ret_code").getAsString() : "";
    }

    public String getRet_msg() {
        return json.has("ret_msg") ? json.get("ret_msg").getAsString() : "";
    }

    public boolean isSuccess() {
        return SUCCESS.equals(getRet_code());
    }

    public String toJson() {
        return json.toString();
    }
}
