package com.evtanix.android.bank.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.analytics.agent.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Click and page events for the analytics: each goes to the analytics with its details as JSON. */
public final class UmsAgentUtil {
    /** The log ids of a remote-configured module that go along with its events. */
    static final String[] LOG_KEYS = {"resid", "version_res", "logid_res", "logid_temp", "tempid"};

    private UmsAgentUtil() {
    }

    public static void postEvent(Context context, String event) {
        AnalyticsHelper.postEvent(context, event);
    }

    public static void postEvent(Context context, String event, String label) {
        postEvent(context, event, label, null, null);
    }

    public static void postEvent(Context context, String event, String arg, String label) {
        postEvent(context, event, arg, null, label);
    }

    public static void postEvent(Context context, String event, String code, Map<String, String> logMap) {
        postEvent(context, event, code, logMap, null);
    }

    /** An event with the fund code (or argument), the module's log map and a type, each when given. */
    public static void postEvent(Context context, String event, String code, Map<String, String> logMap, String type) {
        JSONObject details = new JSONObject();
        try {
            if (code != null) {
                details.put("code", code);
            }
            if (type != null) {
                details.put("type", type);
            }
            if (logMap != null) {
                for (Map.Entry<String, String> entry : logMap.entrySet()) {
                    details.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.e("UmsAgentUtil", String.valueOf(e.getMessage()));
        }
        AnalyticsHelper.postEvent(context, event, details);
    }

    /** The log ids of a module's config that it sends with its events. */
    public static Map<String, String> getLogmap(JSONObject config) {
        Map<String, String> map = new HashMap<String, String>();
        if (config != null) {
            for (String key : LOG_KEYS) {
                String value = config.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }
}
