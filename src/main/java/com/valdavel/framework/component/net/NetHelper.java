package com.valdavel.framework.component.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.NetResultUtils;
import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.basiclibrary.http.v2.response.NetResult;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Response;

/**
 * Reads the gateway's replies for the framework's data sources: a reply that is no success
 * becomes a NetException; the data is read as one bean, a list (an array), or the list of a page
 * ({"list": [...]}).
 */
public final class NetHelper {
    private NetHelper() {
    }

    public static FormBody buildFormBody(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return body.build();
    }

    /** The reply's code, message and data (as JSON text). */
    public static NetResult<String> parseNetResult(JSONObject reply) {
        NetResult<String> result = new NetResult<>();
        result.code = reply.getString("code");
        result.msg = reply.getString("msg");
        Object data = reply.get("data");
        result.data = data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data);
        return result;
    }

    /** The data of a successful reply; a NetException for any other reply. */
    private static String data(Response response) throws IOException, NetException {
        if (!response.isSuccessful()) {
            NetResult<String> failed = new NetResult<>();
            failed.code = String.valueOf(response.code());
            failed.msg = response.message();
            throw new NetException(failed);
        }
        JSONObject reply = JSON.parseObject(response.body().string());
        NetResult<String> result = parseNetResult(reply);
        if (!NetResultUtils.isSuccess(result)) {
            throw new NetException(result);
        }
        return result.data;
    }

    public static void checkResponse(Response response) throws IOException, NetException {
        data(response);
    }

    public static <T> T parseBean(Response response, Class<T> type) throws IOException, NetException {
        String data = data(response);
        return data == null ? null : JSON.parseObject(data, type);
    }

    public static <T> List<T> parseList(Response response, Class<T> type) throws IOException, NetException {
        String data = data(response);
        return data == null ? Collections.<T>emptyList() : JSON.parseArray(data, type);
    }

    public static <T> List<T> parseDataList(Response response, Class<T> type) throws IOException, NetException {
        String data = data(response);
        JSONObject page = data == null ? null : JSON.parseObject(data);
        return page == null || page.getJSONArray("list") == null ? Collections.<T>emptyList()
                : page.getJSONArray("list").toJavaList(type);
    }
}
