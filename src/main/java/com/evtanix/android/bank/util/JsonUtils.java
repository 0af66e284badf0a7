package com.evtanix.android.bank.util;

import android.util.Log;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers: the code and message of a reply, safe reads, and a bean's fields as JSON. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The reply's "code" ("" when it has none). */
    public static String optCode(JSONObject json) {
        return optString(json, "code");
    }

    /** The reply's "message" ("" when it has none). */
    public static String optMessage(JSONObject json) {
        return optString(json, "message");
    }

    /** The value as text; "" for a missing key or a JSON null. */
    public static String optString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The bean's own instance fields as a JSON object (null fields left out). */
    public static JSONObject objectToJson(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                Log.e("JsonUtils", "objectToJson " + e.getMessage());
            }
        }
        return json;
    }

    public static String ObjectToString(Object bean) {
        return objectToJson(bean).toString();
    }
}
