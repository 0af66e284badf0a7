package com.lorritor.ulog;

import org.json.JSONException;
import org.json.JSONObject;

/** One log record of the SDK: its event, level, time, and the key/value pairs given. */
public class LogBuilder {
    public static JSONObject build(String event, LogEnum.LogLevel level, String... keyValues) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event);
            entry.put("level", level.getLabel());
            entry.put("time", System.currentTimeMillis());
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                entry.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }
}
