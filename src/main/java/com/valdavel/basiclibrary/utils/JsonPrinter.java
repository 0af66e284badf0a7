package com.valdavel.basiclibrary.utils;

import com.alibaba.fastjson.JSON;

/**
 * Logs a JSON text indented; text that is no JSON is logged as it is.
 */
public final class JsonPrinter {
    private JsonPrinter() {
    }

    public static void print(String json) {
        String text = json;
        try {
            text = JSON.toJSONString(JSON.parse(json), true);
        } catch (RuntimeException e) {
            // Not JSON: logged as it is.
        }
        LogUtils.d("json", text);
    }
}
