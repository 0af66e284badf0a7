package com.valdavel.basiclibrary.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.v2.response.NetResult;

/**
 * Reads the gateway's replies.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The reply's code, message and data; a String data is the data's JSON text. */
    @SuppressWarnings("unchecked")
    public static <T> NetResult<T> parseResult(String json, Class<T> dataClass) {
        JSONObject object = JSON.parseObject(json);
        if (object == null) {
            return null;
        }
        NetResult<T> result = new NetResult<>();
        result.code = object.getString("code");
        result.msg = object.getString("msg");
        Object data = object.get("data");
        if (data != null) {
            result.data = dataClass == String.class ? (T) (data instanceof String ? data : JSON.toJSONString(data))
                    : object.getObject("data", dataClass);
        }
        return result;
    }
}
