/*
 * Static JSON conversion helpers that share a single Gson instance created at class load.
 */
package com.evtanix.android.bank.util.gson;

import com.google.gson.Gson;
import com.evtanix.android.bank.util.gson.common.MessageCodeBean;

public class GsonUtils {

    private static Gson gson = new Gson();

    private GsonUtils() {
    }

    /**
     * Gson's toJson returns the text "null" for a null object. Malformed input to the parsing
     * methods below makes Gson throw JsonSyntaxException, which is not caught here.
     */
    public static String obj2String(Object obj) {
        String json = null;
        if (gson != null) {
            json = gson.toJson(obj);
        }
        return json;

    }

    public static <T> T string2Obj(String json, Class<T> clazz) {
        T object = null;
        if (gson != null) {
            object = gson.fromJson(json, clazz);
        }
        return object;
    }

    public static MessageCodeBean string2MessageCode(String json) {
        MessageCodeBean codeBean = null;
        if (gson != null) {
            codeBean = gson.fromJson(json, MessageCodeBean.class);
        }
        return codeBean;
    }

}
