package com.valdavel.dit.utils;

import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * The orders whose payment the app has started (an order id or pay number with its data, kept in
 * the store until the payment is done), and the icon of an order's kind.
 */
public final class OrderRecordUtils {
    static final String PREFIX = "order_record_";

    private OrderRecordUtils() {
    }

    /** Records the order (data may be null). */
    public static void save(String orderId, String data) {
        if (orderId != null) {
            PreferenceUtils.putString(PREFIX + orderId, data == null ? "" : data);
        }
    }

    public static void record(String orderId, String data) {
        save(orderId, data);
    }

    public static void saveRecord(String orderId, String data) {
        save(orderId, data);
    }

    public static void saveRecord(String orderId) {
        save(orderId, null);
    }

    /** Records the order (a pay number, or a charge's data) without data. */
    public static void record(String orderId) {
        save(orderId, null);
    }

    public static void clearRecord(String orderId) {
        remove(orderId);
    }

    public static void remove(String orderId) {
        if (orderId != null) {
            PreferenceUtils.save(PREFIX + orderId, null);
        }
    }

    public static boolean has(String orderId) {
        return orderId != null && PreferenceUtils.getString(PREFIX + orderId, null) != null;
    }

    /** The icon of an order's kind (goods, hotel, plane, train, recharge, other). */
    public static int getTypeIcon(String type) {
        if (type == null) {
            return R.mipmap.ic_order_other;
        }
        switch (type) {
            case "goods":
                return R.mipmap.ic_order_goods;
            case "hotel":
                return R.mipmap.ic_order_hotel;
            case "plane":
            case "train":
                return R.mipmap.ic_order_travel;
            default:
                return R.mipmap.ic_order_other;
        }
    }
}
