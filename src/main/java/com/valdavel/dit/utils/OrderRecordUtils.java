package com.valdavel.dit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * The orders paid on this phone, kept in the store: each with its number, its kind and the time.
 * A record is made when a payment succeeds, and a charge's record is taken off again by its number
 * (a charge's data is JSON with "orderNo", or the number itself).
 */
public final class OrderRecordUtils {
    static final String KEY = "order_records";

    private OrderRecordUtils() {
    }

    public static void save(String orderNo, String type) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        JSONArray records = records();
        JSONObject record = new JSONObject();
        record.put("orderNo", orderNo);
        record.put("type", type);
        record.put("time", System.currentTimeMillis());
        records.add(record);
        PreferenceUtils.put(KEY, records.toJSONString());
    }

    public static void record(String orderNo, String type) {
        save(orderNo, type);
    }

    public static void saveRecord(String orderNo, String type) {
        save(orderNo, type);
    }

    /** Records the order that a charge (its JSON data) paid. */
    public static void record(String charge) {
        save(orderNo(charge), null);
    }

    public static void saveRecord(String charge) {
        record(charge);
    }

    public static void remove(String charge) {
        String orderNo = orderNo(charge);
        JSONArray records = records();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(orderNo, records.getJSONObject(i).getString("orderNo"))) {
                records.remove(i);
            }
        }
        PreferenceUtils.put(KEY, records.toJSONString());
    }

    public static void clearRecord(String charge) {
        remove(charge);
    }

    /** The icon of an order's kind: the star's own orders (ORD1005) have theirs. */
    public static int getTypeIcon(String type) {
        return "ORD1005".equals(type) ? R.mipmap.ic_order_type_star : R.mipmap.ic_order_type_other;
    }

    private static JSONArray records() {
        String saved = PreferenceUtils.getString(KEY);
        return TextUtils.isEmpty(saved) ? new JSONArray() : JSON.parseArray(saved);
    }

    private static String orderNo(String charge) {
        if (charge != null && charge.trim().startsWith("{")) {
            try {
                return JSON.parseObject(charge).getString("orderNo");
            } catch (JSONException e) {
                return charge;
            }
        }
        return charge;
    }
}
